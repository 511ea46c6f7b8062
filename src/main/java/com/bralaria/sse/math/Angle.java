/*
 * Computes, in degrees, the angle at vertex pc of the triangle formed by three points, using the
 * law of cosines.
 */
package com.bralaria.sse.math;

public class Angle {
    private Point pa;
    private Point pb;
    private Point pc;

    public Angle(Point pa, Point pb, Point pc) {
        this.pa = pa;
        this.pb = pb;
        this.pc = pc;
    }

    public double getAngle(){
        double Distance_ab = pa.getDistance(pb);
        double Distance_bc = pb.getDistance(pc);
        double Distance_ac = pa.getDistance(pc);

        // Side ab lies opposite pc; a point coinciding with pc makes the divisor zero and the
        // result NaN.
        double cosc = (Math.pow(Distance_ac, 2) + Math.pow(Distance_bc, 2) - Math.pow(Distance_ab, 2)) / (2 * Distance_ac * Distance_bc);

        double angle = Math.toDegrees(Math.acos(cosc));

        return angle;
    }
}
