/*
 * Runs FloodFill.floodFill on row-major int pixel arrays and checks which pixels change, the
 * returned Path, and that a bitmap-sized area is filled.
 */
package com.bralaria.sse.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FloodFillTest {
    static final int BORDER = 0xFF000000;
    static final int RED = 0xFFFF0000;

    /** A 12 x 12 picture with a square border from (2, 2) to (9, 9). */
    static int[] square() {
        int[] pixels = new int[12 * 12];
        for (int i = 2; i <= 9; i++) {
            // Rows 2 and 9 and columns 2 and 9 are set, so the ring is closed; every other pixel
            // is 0.
            pixels[2 * 12 + i] = BORDER;
            pixels[9 * 12 + i] = BORDER;
            pixels[i * 12 + 2] = BORDER;
            pixels[i * 12 + 9] = BORDER;
        }
        return pixels;
    }

    @Test
    public void fillsTheBoundedAreaOnly() {
        int[] pixels = square();
        // Seed (5, 5) is inside; the 0 pixels outside the ring match the target too but are cut
        // off by the border.
        Path path = FloodFill.floodFill(pixels, 5, 5, 12, 12, 0, RED);
        assertFalse(path.isEmpty());
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < 12; x++) {
                boolean inside = x > 2 && x < 9 && y > 2 && y < 9;
                // Expected values come from a fresh square() because pixels has been filled in
                // place.
                int expected = inside ? RED : square()[y * 12 + x];
                assertEquals("(" + x + "," + y + ")", expected, pixels[y * 12 + x]);
            }
        }
    }

    @Test
    public void aSeedOnTheBorderFillsTheBorder() {
        int[] pixels = square();
        // With BORDER as the target, the fill follows the ring from (2, 5) round to the far corner
        // (9, 9) and leaves both 0 regions alone.
        FloodFill.floodFill(pixels, 2, 5, 12, 12, BORDER, RED);
        assertEquals(RED, pixels[9 * 12 + 9]);
        assertEquals(0, pixels[5 * 12 + 5]);
        assertEquals(0, pixels[0]);
    }

    @Test
    public void nothingIsFilledWhenTheTargetIsTheReplacement() {
        int[] pixels = square();
        assertTrue(FloodFill.floodFill(pixels, 5, 5, 12, 12, 0, 0).isEmpty());
        assertTrue(Arrays.equals(square(), pixels));
    }

    @Test
    public void anAreaAsLargeAsTheBitmapDoesNotOverflowTheStack() {
        // All 4,194,304 pixels are 0, so the seed must reach both far corners.
        int[] pixels = new int[2048 * 2048];
        FloodFill.floodFill(pixels, 1000, 1000, 2048, 2048, 0, RED);
        assertEquals(RED, pixels[0]);
        assertEquals(RED, pixels[pixels.length - 1]);
    }
}
