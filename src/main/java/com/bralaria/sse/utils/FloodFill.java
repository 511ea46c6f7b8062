package com.bralaria.sse.utils;

import android.graphics.Path;

import java.util.ArrayDeque;

/**
 * Scanline flood fill over a bitmap's pixels, held row by row (pixel (x, y) at y * width + x).
 */
public class FloodFill {

    /**
     * Fills the 4-connected area of targetColor around (x, y), marking it with replacementColor in
     * pixels, and returns a path with one segment through the middle of each filled run of a row,
     * so that stroking it with a width of 2 paints the area. The seeds wait on a stack of their
     * own, so a full-screen area does not overflow the call stack. Nothing is filled when the
     * target already is the replacement colour or the seed is not of the target colour.
     */
    public static Path floodFill(int[] pixels, double x, double y, int width, int height,
                                 int targetColor, int replacementColor) {
        Path path = new Path();
        int seed = (int) y * width + (int) x;
        if (targetColor == replacementColor || pixels[seed] != targetColor) {
            return path;
        }
        ArrayDeque<Integer> seeds = new ArrayDeque<Integer>();
        seeds.push(seed);
        while (!seeds.isEmpty()) {
            int index = seeds.pop();
            if (pixels[index] != targetColor) {
                continue;
            }
            int row = index / width;
            int start = row * width;
            int left = index - start;
            int right = left;
            while (left > 0 && pixels[start + left - 1] == targetColor) {
                left--;
            }
            while (right < width - 1 && pixels[start + right + 1] == targetColor) {
                right++;
            }
            for (int i = left; i <= right; i++) {
                pixels[start + i] = replacementColor;
            }
            path.moveTo(left + 0.5f, row + 0.5f);
            path.lineTo(right + 0.5f, row + 0.5f);
            // One seed for each run of the target colour in the rows above and below.
            for (int next = row - 1; next <= row + 1; next += 2) {
                if (next < 0 || next >= height) {
                    continue;
                }
                boolean inRun = false;
                for (int i = left; i <= right; i++) {
                    boolean target = pixels[next * width + i] == targetColor;
                    if (target && !inRun) {
                        seeds.push(next * width + i);
                    }
                    inRun = target;
                }
            }
        }
        return path;
    }
}
