/*
 * Feeds accelerometer readings into host.acceleration and tells the listener after each one;
 * TiltFilter then reads the same array. register sets the listener and starts delivery; unregister
 * stops delivery and releases the listener once.
 */
package net.dalrezo.android.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Subscribes a listener to the device's accelerometer. Each reading is kept in the host before
 * the listener hears of it.
 */
public class SensorSubscription implements SensorEventListener {
    private final GameHost host;
    private final SensorManager sensorManager;
    private SensorListener listener;

    public SensorSubscription(GameHost host) {
        this.host = host;
        this.sensorManager = (SensorManager) host.getActivity().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * period is in nanoseconds.
     */
    public void register(SensorListener listener, int period) {
        this.listener = listener;
        // registerListener takes the rate in microseconds, so e.g. 20,000,000 ns becomes 20,000
        // µs, about 50 readings a second.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), period / 1000);
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
        // The null check makes a second unregister, or one with no register before it, a no-op for
        // the listener.
        if (listener != null) {
            listener.onSensorRelease();
            listener = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copied before the callback so that the listener reads this reading; only x, y and z are
        // kept.
        System.arraycopy(event.values, 0, host.acceleration, 0, 3);
        if (listener != null) {
            listener.onSensorEvent();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
