/*
 * Paints SolidPaint strokes into a bitmap and reads pixels back to check loop closing, the
 * selection box and that a clone stays independent.
 */
package com.bralaria.sse.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolidPaintTest {

    /**
     * Draws the pen on a fresh transparent 300 x 300 bitmap, so any pixel it does not paint reads
     * 0.
     */
    static Bitmap drawn(SolidPaint pen) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        pen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Builds a stroke from (100, 100) right to (140, 100), down to (140, 140), then released at
     * the given point.
     */
    static SolidPaint freehand(float endX, float endY) {
        SolidPaint pen = new SolidPaint(3, Color.BLACK, Paint.Style.STROKE);
        pen.touchDown(100, 100);
        pen.touchMove(140, 100);
        pen.touchMove(140, 140);
        pen.touchUp(endX, endY);
        return pen;
    }

    @Test
    public void aFreeLineEndingUnderTheLinkDistanceClosesIntoALoop() {
        // 50 px from its start: the join back to the start is drawn
        assertEquals(Color.BLACK, drawn(freehand(130, 140)).getPixel(107, 110));
    }

    @Test
    public void aFreeLineEndingOverTheLinkDistanceStaysOpen() {
        // 85 px from its start: no join from (130, 130) back to (100, 100)
        assertEquals(0, drawn(freehand(160, 160)).getPixel(115, 115));
    }

    @Test
    public void isSelectedWithinA40PixelBoxAroundTheEndPointOnly() {
        SolidPaint pen = freehand(200, 200);
        // With the end at (200, 200), offsets of 39 on either axis select the pen and 40 does not,
        // so the box is open at its edge.
        assertSame(pen, pen.isSelected(239, 200));
        assertSame(pen, pen.isSelected(161, 239));
        assertNull(pen.isSelected(240, 200));
        assertNull(pen.isSelected(200, 160));
    }

    @Test
    public void aCloneKeepsItsPlaceWhenTheOriginalMoves() {
        SolidPaint pen = freehand(200, 200);
        SolidPaint copy = (SolidPaint) pen.clone();
        pen.onTranslationMove(0, 50);
        assertEquals(200, copy.getDPoint().endY, 0);
        assertEquals(250, pen.getDPoint().endY, 0);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // move draws the copy's own path, so its first segment is still at y = 100 and nothing
        // sits where the moved original now is.
        copy.move(new Canvas(bitmap));
        assertEquals(Color.BLACK, bitmap.getPixel(120, 100));
        assertEquals(0, bitmap.getPixel(120, 150));
    }
}
