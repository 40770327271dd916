/*
 * Shows a dialog for calibrating tilt input and stores the result. Opening the dialog first starts
 * a TiltFilter and a sensor subscription, once; sensor events then feed the filter through
 * onSensorEvent. The dialog reports the stored calibration and offers Calibrate and Reset buttons
 * handled by separate listeners. saveCalibration writes three offsets to the host preferences and
 * notifies the host, but does nothing unless the sensors are running; stopSensors releases both so
 * the next dialog starts them again.
 */
package net.dalrezo.android.ui;

import android.app.AlertDialog;

public class AccelerometerCalibration implements SensorListener {

    protected SensorSubscription listener;
    protected TiltFilter filter = null;

    private GameHost host;

    public GameHost getHost() {
        return this.host;
    }

    public AccelerometerCalibration(GameHost host) {
        this.host = host;
    }

    public void showCalibrationDialog() {
        this.ensureSensors();

        String current;
        switch (this.host.getSensorMode()) {
        // Mode 2 shows the stored vector as pitch and roll in degrees with one decimal, so 0.5 rad
        // shows as +28.6; other modes show only the X value.
        case 2:
            float sensorX = getHost().getCalibrationX();
            float sensorY = getHost().getCalibrationY();
            float sensorZ = getHost().getCalibrationZ();
            float pitch = TiltFilter.getPitch(sensorX, sensorY, sensorZ);
            float roll = TiltFilter.getRoll(sensorX, sensorY, sensorZ);
            current = String.format("%+.1f, %+.1f", pitch * 180.0f / Math.PI, roll * 180.0f / Math.PI);
            break;
        default:
            current = String.format("%+.3f", getHost().getCalibrationX());
            break;
        }

        String text = "Current setting: " + current + "\n\n" +
                "Hold your device neutrally, and press 'Calibrate'.";

        new AlertDialog.Builder(getHost().getActivity())
                .setTitle("Accelerometer").setMessage(text)
                .setPositiveButton("Calibrate", new CalibrateClickListener(this))
                .setNeutralButton("Reset", new ResetClickListener(this))
                .setNegativeButton("Done", null).show();
    }

    private void ensureSensors() {
        // The null check lets a reopened dialog reuse the running filter and subscription instead
        // of starting new ones.
        if (this.filter == null) {
            this.filter = new TiltFilter(this.getHost());
            this.filter.start(30.0f, this.getHost().getSensorMode(), -4.0f);

            this.listener = new SensorSubscription(this.getHost());
            this.listener.register(this, 30 * 1000 * 1000);
        }
    }

    public void stopSensors() {
        if (this.filter != null) {
            this.filter.stop();
            this.filter = null;
        }

        if (this.listener != null) {
            this.listener.unregister();
            this.listener = null;
        }
    }

    @Override
    public void onSensorEvent() {
        if (this.filter != null) {
            this.filter.update();
        }
    }

    @Override
    public void onSensorRelease() {
    }


    final void saveCalibration(boolean factoryDefault) {
        if (filter != null) {
            float sx = 0.0f, sy = 0.0f, sz = 0.0f;

            if (factoryDefault == false) {
                // The filter's current reading is added to the stored offsets, so each calibration
                // builds on the previous one instead of replacing it.
                sx = this.filter.getX() + this.getHost().getCalibrationX();
                sy = this.filter.getY() + this.getHost().getCalibrationY();
                sz = this.filter.getZ() + this.getHost().getCalibrationZ();
            } else {
                float[] calib = this.host.getDefaultCalibration();
                sx = calib[0];
                sy = calib[1];
                sz = calib[2];
            }

            // save calibration value
            PreferenceStore store = this.getHost().getPreferences();
            store.edit().putString(this.getHost().getCalibrationXKey(), Float.toString(sx));
            store.edit().putString(this.getHost().getCalibrationYKey(), Float.toString(sy));
            store.edit().putString(this.getHost().getCalibrationZKey(), Float.toString(sz));
            // All three values are stored as strings and committed together, and the host is
            // notified only after the commit.
            store.commit();

            // notify
            this.getHost().onCalibrationChanged();
        }
    }
}
