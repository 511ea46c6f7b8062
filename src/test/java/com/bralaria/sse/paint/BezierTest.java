/*
 * Feeds Bezier one tap at a time and renders it after each through SolidPaintTest.drawn to see
 * what shape it holds.
 */
package com.bralaria.sse.paint;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BezierTest {

    @Test
    public void tapsSetStartEndThenTheTwoControlPoints() {
        Bezier curve = new Bezier(3, Color.BLACK, Paint.Style.STROKE);
        curve.touchDown(50, 100);
        // A single tap draws nothing yet.
        assertEquals(0, SolidPaintTest.drawn(curve).getPixel(50, 100));
        curve.touchDown(250, 100);
        assertEquals(Color.BLACK, SolidPaintTest.drawn(curve).getPixel(150, 100));
        curve.touchDown(50, 300);
        curve.touchDown(250, 300);
        // At t = 0.5 the cubic's y is 0.125·100 + 0.75·300 + 0.125·100 = 250 and its x is 150, and
        // the straight line at y = 100 is gone.
        Bitmap cubic = SolidPaintTest.drawn(curve);
        assertEquals(Color.BLACK, cubic.getPixel(150, 250));
        assertEquals(0, cubic.getPixel(150, 100));
        // a fifth tap changes nothing
        curve.touchDown(10, 10);
        assertEquals(250, curve.getDPoint().endX, 0);
        assertEquals(Color.BLACK, SolidPaintTest.drawn(curve).getPixel(150, 250));
    }
}
