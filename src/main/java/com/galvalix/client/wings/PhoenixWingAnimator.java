package com.galvalix.client.wings;

/**
 * Wing pose state for one player. Each begin method picks a target pose; update() runs once a tick
 * and eases the base pose from where it was toward that target along the state's curve, then lays
 * a flap stroke on top. Angles are kept in degrees per wing; the model reads them in radians,
 * blended between the last two ticks by partialTicks.
 *
 * Angles are in each wing's own sense: positive yaw sweeps the wing back, positive roll raises
 * it. The model mirrors them for the left wing.
 */
public final class PhoenixWingAnimator {
    public static final int SHOULDER_PITCH = 0;
    public static final int SHOULDER_YAW = 1;
    public static final int SHOULDER_ROLL = 2;
    public static final int ELBOW_YAW = 3;
    public static final int ELBOW_ROLL = 4;
    public static final int TIP_YAW = 5;
    public static final int TIP_ROLL = 6;
    private static final int JOINTS = 7;

    private static final int RIGHT = 0;
    private static final int LEFT = 1;

    private static final CubicBezier SMOOTH = new CubicBezier(0.42F, 0.0F, 0.58F, 1.0F);
    private static final CubicBezier SNAP = new CubicBezier(0.2F, 0.7F, 0.3F, 1.0F);
    /**
     * Overshoots a little past the target before settling, for the wings snapping open.
     */
    private static final CubicBezier SPRING = new CubicBezier(0.3F, 0.0F, 0.2F, 1.25F);

    // pitch, yaw, roll, elbow yaw, elbow roll, tip yaw, tip roll (degrees)
    private static final float[] IDLE = {12.0F, 62.0F, 18.0F, 48.0F, -38.0F, 14.0F, -22.0F};
    private static final float[] LIFT = {0.0F, 14.0F, 18.0F, 8.0F, -4.0F, 6.0F, -2.0F};
    private static final float[] GLIDE = {6.0F, 20.0F, 4.0F, 6.0F, 2.0F, 8.0F, 4.0F};
    private static final float[] CRUISE = {10.0F, 42.0F, 8.0F, 18.0F, -4.0F, 14.0F, -2.0F};
    private static final float[] REVERSE = {-16.0F, -8.0F, 24.0F, -10.0F, -6.0F, -6.0F, -4.0F};
    private static final float[] ASCEND = {-6.0F, 10.0F, 32.0F, 2.0F, -10.0F, 4.0F, -6.0F};
    private static final float[] DESCEND = {14.0F, 24.0F, 38.0F, 10.0F, -16.0F, 8.0F, -10.0F};
    /**
     * Strafing dips the wing on the side moved toward and lifts the other one.
     */
    private static final float[] STRAFE_LOW = {4.0F, 22.0F, -6.0F, 8.0F, 2.0F, 8.0F, 2.0F};
    private static final float[] STRAFE_HIGH = {4.0F, 18.0F, 30.0F, 6.0F, -8.0F, 6.0F, -6.0F};
    private static final float[] FALL = {0.0F, 6.0F, 52.0F, 4.0F, -20.0F, 4.0F, -14.0F};
    private static final float[] LAND = {-20.0F, -6.0F, 28.0F, -10.0F, -8.0F, -10.0F, -6.0F};

    private final float[][] base = new float[2][JOINTS];
    private final float[][] blendStart = new float[2][JOINTS];
    private final float[][] target = new float[2][JOINTS];
    private final float[][] current = new float[2][JOINTS];
    private final float[][] previous = new float[2][JOINTS];

    private CubicBezier curve = SMOOTH;
    private int blendTicks;
    private int blendDuration = 1;

    // The flap stroke: amplitude in degrees, speed in degrees of phase per tick.
    private float flapPhase;
    private float flapAmplitude;
    private float flapSpeed;
    private float startAmplitude;
    private float startSpeed;
    private float targetAmplitude;
    private float targetSpeed;

    public PhoenixWingAnimator() {
        // Starts settled in the folded idle pose, as the view starts in its idle state.
        copy(IDLE, this.base[RIGHT]);
        copy(IDLE, this.base[LEFT]);
        this.beginIdle();
        this.blendTicks = this.blendDuration;
        this.flapAmplitude = this.targetAmplitude;
        this.flapSpeed = this.targetSpeed;
        this.applyFlap();
        copy(this.current[RIGHT], this.previous[RIGHT]);
        copy(this.current[LEFT], this.previous[LEFT]);
    }

    public void beginIdle() {
        this.blendTo(IDLE, IDLE, 3.0F, 9.0F, 14, SMOOTH);
    }

    public void beginLift() {
        this.blendTo(LIFT, LIFT, 34.0F, 30.0F, 6, SPRING);
    }

    public void beginGlide() {
        this.blendTo(GLIDE, GLIDE, 3.0F, 10.0F, 12, SMOOTH);
    }

    public void beginCruise() {
        this.blendTo(CRUISE, CRUISE, 14.0F, 24.0F, 8, SMOOTH);
    }

    public void beginReverse() {
        this.blendTo(REVERSE, REVERSE, 24.0F, 28.0F, 8, SNAP);
    }

    public void beginAscend() {
        this.blendTo(ASCEND, ASCEND, 40.0F, 34.0F, 6, SPRING);
    }

    public void beginDescend() {
        this.blendTo(DESCEND, DESCEND, 6.0F, 14.0F, 10, SMOOTH);
    }

    public void beginStrafeLeft() {
        this.blendTo(STRAFE_HIGH, STRAFE_LOW, 18.0F, 24.0F, 8, SNAP);
    }

    public void beginStrafeRight() {
        this.blendTo(STRAFE_LOW, STRAFE_HIGH, 18.0F, 24.0F, 8, SNAP);
    }

    public void beginFall() {
        this.blendTo(FALL, FALL, 10.0F, 40.0F, 5, SNAP);
    }

    public void beginLand() {
        this.blendTo(LAND, LAND, 20.0F, 30.0F, 5, SNAP);
    }

    /**
     * One tick: keeps last tick's pose for interpolation, moves the blend one step along its curve
     * and advances the flap.
     */
    public void update() {
        copy(this.current[RIGHT], this.previous[RIGHT]);
        copy(this.current[LEFT], this.previous[LEFT]);

        if (this.blendTicks < this.blendDuration) {
            this.blendTicks++;
        }
        float progress = this.curve.eval(this.blendTicks / (float) this.blendDuration);
        for (int wing = 0; wing < 2; wing++) {
            for (int joint = 0; joint < JOINTS; joint++) {
                this.base[wing][joint] = WingMath.lerp(this.blendStart[wing][joint], this.target[wing][joint], progress);
            }
        }
        // The flap eases in and out on the plain ease, so an overshooting curve never makes the
        // amplitude negative.
        float flapProgress = WingMath.easeInOut(this.blendTicks / (float) this.blendDuration);
        this.flapAmplitude = WingMath.lerp(this.startAmplitude, this.targetAmplitude, flapProgress);
        this.flapSpeed = WingMath.lerp(this.startSpeed, this.targetSpeed, flapProgress);
        this.flapPhase = (this.flapPhase + this.flapSpeed) % 360.0F;

        this.applyFlap();
    }

    /**
     * Joint angle in radians for the model, blended between the last two ticks.
     */
    public float getAngle(boolean left, int joint, float partialTicks) {
        int wing = left ? LEFT : RIGHT;
        return WingMath.toRadians(WingMath.lerp(this.previous[wing][joint], this.current[wing][joint], partialTicks));
    }

    private void blendTo(float[] right, float[] left, float amplitude, float speed, int duration, CubicBezier curve) {
        // The blend starts from the pose the wings hold now, so a state change mid-blend does not
        // jump.
        copy(this.base[RIGHT], this.blendStart[RIGHT]);
        copy(this.base[LEFT], this.blendStart[LEFT]);
        copy(right, this.target[RIGHT]);
        copy(left, this.target[LEFT]);
        this.startAmplitude = this.flapAmplitude;
        this.startSpeed = this.flapSpeed;
        this.targetAmplitude = amplitude;
        this.targetSpeed = speed;
        this.blendTicks = 0;
        this.blendDuration = Math.max(1, duration);
        this.curve = curve;
    }

    /**
     * The stroke rolls the shoulder, with the elbow and tip trailing behind in phase, and sweeps
     * the shoulder a little forward on the downstroke.
     */
    private void applyFlap() {
        float phase = WingMath.toRadians(this.flapPhase);
        float stroke = (float) Math.sin(phase);
        float elbowStroke = (float) Math.sin(phase - 0.8F);
        float tipStroke = (float) Math.sin(phase - 1.6F);
        float sweep = (float) Math.cos(phase);
        for (int wing = 0; wing < 2; wing++) {
            float[] pose = this.current[wing];
            copy(this.base[wing], pose);
            pose[SHOULDER_ROLL] += this.flapAmplitude * stroke;
            pose[SHOULDER_YAW] += this.flapAmplitude * 0.15F * sweep;
            pose[ELBOW_ROLL] += this.flapAmplitude * 0.5F * elbowStroke;
            pose[TIP_ROLL] += this.flapAmplitude * 0.35F * tipStroke;
        }
    }

    private static void copy(float[] from, float[] to) {
        System.arraycopy(from, 0, to, 0, JOINTS);
    }
}
