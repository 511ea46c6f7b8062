package com.bralaria.sse.math;

/**
 * A point of the plane; Angle measures the sides of its triangle with getDistance.
 */
public class Point {
    private double x;
    private double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Euclidean distance: (0,0) to (3,4) gives 5.
     */
    public double getDistance(Point p) {
        return Math.hypot(x - p.x, y - p.y);
    }
}
