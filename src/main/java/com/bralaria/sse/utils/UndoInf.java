package com.bralaria.sse.utils;

import com.bralaria.sse.interfaces.Selectable;

import java.util.LinkedHashSet;

/**
 * One snapshot of the drawing on the undo stack: the items in the order they were drawn.
 */
public class UndoInf {
    private LinkedHashSet<Selectable> undoPaint = new LinkedHashSet<Selectable>();

    public void setUndoPaint(LinkedHashSet<Selectable> undoPaint) {
        this.undoPaint = undoPaint;
    }

    public LinkedHashSet<Selectable> getUndoPaint() {
        return undoPaint;
    }
}
