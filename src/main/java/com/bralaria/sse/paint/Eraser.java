package com.bralaria.sse.paint;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * A freehand pen whose stroke clears the pixels it passes over, so the canvas bitmap turns
 * transparent there and the background shows.
 */
public class Eraser extends SolidPaint {

    public Eraser(int size) {
        super(size, 0);
        mPenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
