/*
 * Keeps an exponentially smoothed copy of host.acceleration, advanced by update between start and
 * stop. The getters report it relative to the calibration, and getPitch and getRoll turn three
 * such values into angles.
 */
package net.dalrezo.android.ui;

/**
 * Smooths the accelerometer readings that the host keeps. getX, getY and getZ give the smoothed
 * reading less the host's calibration.
 */
public class TiltFilter {
    private final GameHost host;
    private final float[] value = new float[3];
    private float smoothing;
    private boolean running;
    private boolean primed;

    public TiltFilter(GameHost host) {
        this.host = host;
    }

    /**
     * Starts at the calibration, no tilt. Each update moves smoothing percent of the way to the
     * latest reading; the first takes it whole. The mode and the last value change nothing here.
     */
    public void start(float smoothing, int mode, float unused) {
        value[0] = host.getCalibrationX();
        value[1] = host.getCalibrationY();
        value[2] = host.getCalibrationZ();
        // E.g. smoothing 25 gives 0.25: from 4 toward a reading of 8, updates give 5, then 5.75.
        this.smoothing = smoothing / 100f;
        this.running = true;
        // So the next update copies the reading whole, rather than blending it with the
        // calibration.
        this.primed = false;
    }

    public void update() {
        // After stop the value stays at its last reading.
        if (running) {
            for (int i = 0; i < 3; i++) {
                value[i] = primed ? value[i] + (host.acceleration[i] - value[i]) * smoothing : host.acceleration[i];
            }
            primed = true;
        }
    }

    public void stop() {
        running = false;
    }

    public float getX() {
        // The calibration is read now, not at start, so a new calibration shows at once; right
        // after start this returns 0.
        return value[0] - host.getCalibrationX();
    }

    public float getY() {
        return value[1] - host.getCalibrationY();
    }

    public float getZ() {
        return value[2] - host.getCalibrationZ();
    }

    /**
     * Forward tilt, in radians.
     */
    public static float getPitch(float x, float y, float z) {
        // E.g. (0, 0, 9.8) gives 0 and (0, 9.8, 0) gives π/2; the sign follows y.
        return (float) Math.atan2(y, Math.hypot(x, z));
    }

    /**
     * Sideways tilt, in radians.
     */
    public static float getRoll(float x, float y, float z) {
        return (float) Math.atan2(x, Math.hypot(y, z));
    }
}
