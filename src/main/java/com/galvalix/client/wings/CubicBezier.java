package com.galvalix.client.wings;

/**
 * Easing curve in the manner of CSS cubic-bezier(x1, y1, x2, y2): the curve runs from (0, 0) to
 * (1, 1), eval(x) finds the curve parameter whose x matches and returns its y. The y values may
 * leave [0, 1] to overshoot. Plain math only, so it also runs on the server.
 */
public final class CubicBezier {
    private static final int NEWTON_STEPS = 8;
    private static final int BISECTION_STEPS = 24;
    private static final float EPSILON = 1.0E-5F;

    // Polynomial coefficients: x(s) = ((ax * s + bx) * s + cx) * s, and the same for y.
    private final float ax, bx, cx;
    private final float ay, by, cy;

    public CubicBezier(float x1, float y1, float x2, float y2) {
        this.cx = 3.0F * x1;
        this.bx = 3.0F * (x2 - x1) - this.cx;
        this.ax = 1.0F - this.cx - this.bx;
        this.cy = 3.0F * y1;
        this.by = 3.0F * (y2 - y1) - this.cy;
        this.ay = 1.0F - this.cy - this.by;
    }

    /**
     * x is clamped to [0, 1], so eval(0) is 0 and eval(1) is 1 whatever the control points.
     */
    public float eval(float x) {
        if (x <= 0.0F) {
            return 0.0F;
        }
        if (x >= 1.0F) {
            return 1.0F;
        }
        return this.sampleY(this.solveParameter(x));
    }

    private float sampleX(float s) {
        return ((this.ax * s + this.bx) * s + this.cx) * s;
    }

    private float sampleY(float s) {
        return ((this.ay * s + this.by) * s + this.cy) * s;
    }

    private float sampleDerivativeX(float s) {
        return (3.0F * this.ax * s + 2.0F * this.bx) * s + this.cx;
    }

    /**
     * Newton's method first, which is fast on smooth curves. Bisection takes over when the slope
     * is too flat or Newton does not settle; x(s) is monotonic for x1 and x2 in [0, 1].
     */
    private float solveParameter(float x) {
        float s = x;
        for (int i = 0; i < NEWTON_STEPS; i++) {
            float error = this.sampleX(s) - x;
            if (Math.abs(error) < EPSILON) {
                return s;
            }
            float slope = this.sampleDerivativeX(s);
            if (Math.abs(slope) < 1.0E-6F) {
                break;
            }
            s -= error / slope;
        }

        float low = 0.0F;
        float high = 1.0F;
        s = x;
        for (int i = 0; i < BISECTION_STEPS; i++) {
            float sampled = this.sampleX(s);
            if (Math.abs(sampled - x) < EPSILON) {
                return s;
            }
            if (sampled < x) {
                low = s;
            } else {
                high = s;
            }
            s = (low + high) * 0.5F;
        }
        return s;
    }
}
