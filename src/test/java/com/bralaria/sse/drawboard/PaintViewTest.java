/*
 * Checks the undo history behind the volume keys: how many steps it holds, and that a new stroke
 * drops the steps waiting to be redone.
 */
package com.bralaria.sse.drawboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * The undo history of the canvas (PaintView.paintPadUndoStack), as the volume keys use it.
 */
public class PaintViewTest extends ScreenDriver {

    @Test
    public void undoHistoryKeepsTheLast49Steps() {
        for (int i = 0; i < 55; i++) {
            // The strokes run at y 20, 27, 34 and on to 398, one per loop.
            stroke(200, 240, 20 + i * 7);
        }
        int undos = 0;
        while (paintView().canUndo()) {
            key(KeyEvent.KEYCODE_VOLUME_DOWN);
            undos++;
        }
        // 55 strokes allow only 49 undos, so the first 55 − 49 = 6 strokes, i from 0 to 5, cannot
        // be undone.
        assertEquals(49, undos);
        assertEquals(BLACK, pixel(220, 20 + 5 * 7));
        // Stroke 5 at y 55 remains, and stroke 6 at y 62 is gone.
        assertEquals(NONE, pixel(220, 20 + 6 * 7));
    }

    @Test
    public void aNewEditDropsTheRedoSteps() {
        stroke(50, 250, 100);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(paintView().canRedo());
        stroke(50, 250, 200);
        // The new stroke empties the redo steps.
        assertFalse(paintView().canRedo());
        key(KeyEvent.KEYCODE_VOLUME_UP);
        // Volume-up then has nothing to redo, so the first stroke does not return.
        assertEquals(NONE, pixel(150, 100));
        assertEquals(BLACK, pixel(150, 200));
    }
}
