/*
 * Static 2D geometry helpers on float points: projection onto a line, box and polygon containment,
 * distance, rotation, segment intersection, direction angle and a power-of-two size. Each method
 * returns fresh MPoint results and keeps no state.
 */
package com.jalnoza.dots;

public class Matic {

    public static class MPoint {
        public float x, y;

        public MPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class MVector {
        public float dx, dy;

        public MVector(float x1, float y1, float x2, float y2) {
            dx = x2 - x1;
            dy = y2 - y1;
        }
    }

    /**
     * c2 is c shifted along ab turned 90 degrees, and r finds where line c-c2 meets ab. For a
     * (0,0), b (10,0), c (3,5): c2 is (3,15), r = -50/100 = -0.5, and the result is (3,0). The
     * denominator equals |ab| squared, so a == b gives a non-finite point.
     */
    public static MPoint perpendicular(MPoint a, MPoint b, MPoint c) {
        MPoint c2 = new MPoint(0, 0);
        MPoint res = new MPoint(0, 0);
        c2.x = c.x - (b.y - a.y);
        c2.y = c.y + (b.x - a.x);
        double r = ((c.x - a.x) * (b.y - a.y) - (b.x - a.x) * (c.y - a.y)) / ((b.x - a.x) * (c2.y - c.y) - (c2.x - c.x) * (b.y - a.y));
        res.x = (float)((c2.x - c.x) * r + c.x);
        res.y = (float)((c2.y - c.y) * r + c.y);
        return res;
    }

    /**
     * Inclusive on the edges, and it works whichever of p and p2 is the larger corner.
     */
    public static boolean pointZone(MPoint p1, MPoint p, MPoint p2) {
        return (((p1.x >= p.x) && (p1.x <= p2.x)) || ((p1.x <= p.x) && (p1.x >= p2.x))) && (((p1.y >= p.y) && (p1.y <= p2.y)) || ((p1.y <= p.y) && (p1.y >= p2.y)));
    }

    public static float distance(MPoint p1, MPoint p2) {
        return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return distance(new MPoint(x1, y1), new MPoint(x2, y2));
    }

    /**
     * Rotates about the origin by -angle radians, clockwise with y up: (1,0) at pi/2 becomes
     * (0,-1).
     */
    public static MPoint rotate(MPoint p, float angle) {
        MPoint rotN = new MPoint(0, 0);
        float a = (float) Math.cos(angle);
        float b = (float) Math.sin(angle);
        rotN.x = a * p.x + b * p.y;
        rotN.y = -b * p.x + a * p.y;
        return rotN;
    }

    public static MPoint rotate(float x, float y, float angle) {
        MPoint rotP = new MPoint(x, y);
        return rotate(rotP, angle);
    }

    /**
     * Solves for both segment parameters, with endpoints included; parallel or collinear segments
     * (Ua zero) always give false.
     */
    public static boolean linesCross(MPoint p11, MPoint p12, MPoint p21, MPoint p22) {
        boolean res = false;
        float Ua, Ub, Uc, t_, u_;
        Ua = (p22.y - p21.y) * (p12.x - p11.x) - (p22.x - p21.x) * (p12.y - p11.y);
        Ub = (p22.x - p21.x) * (p11.y - p21.y) - (p22.y - p21.y) * (p11.x - p21.x);
        Uc = (p12.x - p11.x) * (p11.y - p21.y) - (p12.y - p11.y) * (p11.x - p21.x);
        if (Ua == 0) return false;
        t_ = Ub / Ua;
        u_ = Uc / Ua;
        if ((t_ <= 1) && (t_ >= 0) && (u_ <= 1) && (u_ >= 0))
            res = true;
        return res;
    }

    /**
     * Even-odd ray test toward +x, where j trails i so the last edge closes the polygon. The
     * half-open y test counts a shared vertex once and skips horizontal edges, so the division
     * never has a zero height; an empty array gives false.
     */
    public static boolean pointInPoly(MPoint[] point, MPoint px) {
        boolean result = false;
        for (int i = 0, j = point.length - 1; i < point.length; j = i++) {
            if ((point[i].y <= px.y && px.y < point[j].y || point[j].y <= px.y && px.y < point[i].y)
                    && px.x < (point[j].x - point[i].x) * (px.y - point[i].y) / (point[j].y - point[i].y) + point[i].x) {
                result = !result;
            }
        }
        return result;
    }

    public static boolean pointInPoly(MPoint[] point, float x, float y) {
        return pointInPoly(point, new MPoint(x, y));
    }

    /**
     * Result lies in [0, 2pi) and grows clockwise with y up, the same direction as rotate: (0,1)
     * gives 3pi/2, (0,-1) gives pi/2, and a zero vector gives 0.
     */
    public static float angleVector(float x1, float y1, float x2, float y2) {
        MVector vek1 = new MVector(x1, y1, x2, y2);
        MVector vek2 = new MVector(x1, y1, x1+100, y1);
        float scalar, angle, sub;
        double rs, re;
        float res = 0;
        if ((vek1.dx == 0) && (vek1.dy == 0)) return 0f;
        scalar = vek1.dx * vek2.dx + vek1.dy * vek2.dy;
        rs = Math.sqrt(vek1.dx * vek1.dx + vek1.dy * vek1.dy);
        re = Math.sqrt(vek2.dx * vek2.dx + vek2.dy * vek2.dy);
        angle = (float) Math.acos(scalar / (rs * re));
        sub = vek1.dx * vek2.dy - vek2.dx * vek1.dy;
        if (sub < 0) {
            res = (float) (Math.PI * 2 - angle);
        } else {
            res = angle;
        }
        return res;
    }
    /**
     * Returns at least 2: 5 gives 8, 8 gives 8, 1 gives 2.
     */
    public static int pow2(int rec) {
        int p = 2;
        while (p < rec) p *= 2;
        return p;
    }
}
