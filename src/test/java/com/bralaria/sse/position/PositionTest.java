/*
 * Checks Position's translation, scaling and rotation on a box given by its first and end points.
 */
package com.bralaria.sse.position;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PositionTest {

    /**
     * Sets only the two main corners; other fields keep what the constructor gives them.
     */
    static Position box(float fx, float fy, float ex, float ey) {
        Position p = new Position();
        p.firstX = fx;
        p.firstY = fy;
        p.endX = ex;
        p.endY = ey;
        return p;
    }

    @Test
    public void translationMovesEveryPointTheCornersToo() {
        Position p = box(0, 0, 10, 5);
        p.RfX = 1;
        p.ReY = 2;
        p.translation(3, 4);
        assertEquals(3, p.firstX, 0);
        assertEquals(9, p.endY, 0);
        assertEquals(4, p.RfX, 0);
        assertEquals(6, p.ReY, 0);
    }

    @Test
    public void scaleIsAboutTheMiddle() {
        Position p = box(0, 0, 10, 4);
        // The middle is (5, 2), so the half-sizes 5 and 2 double to 10 and 4 around it.
        p.scale(2);
        assertEquals(-5, p.firstX, 0);
        assertEquals(15, p.endX, 0);
        assertEquals(-2, p.firstY, 0);
        assertEquals(6, p.endY, 0);
    }

    @Test
    public void rotateBy90TurnsAnOffsetOfOneAlongXIntoOneAlongY() {
        Position p = box(4, 5, 6, 5);
        // About the middle (5, 5), the offsets (-1, 0) and (1, 0) turn into (0, -1) and (0, 1).
        p.rotate(90);
        assertEquals(5, p.firstX, 1e-5);
        assertEquals(4, p.firstY, 1e-5);
        assertEquals(5, p.endX, 1e-5);
        assertEquals(6, p.endY, 1e-5);
    }
}
