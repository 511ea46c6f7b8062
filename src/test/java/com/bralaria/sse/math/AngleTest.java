/*
 * Checks that Angle gives the angle at its third point in degrees, for a 3-4-5 right triangle.
 */
package com.bralaria.sse.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AngleTest {

    @Test
    public void angleAtTheThirdPointByTheLawOfCosines() {
        // ac = 3, bc = 4, ab = 5
        assertEquals(90, new Angle(new Point(3, 0), new Point(0, 4), new Point(0, 0)).getAngle(), 1e-9);
    }
}
