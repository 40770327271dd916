/*
 * Callbacks from SensorSubscription: onSensorEvent after each reading reaches the host,
 * onSensorRelease on unregister.
 */
package net.dalrezo.android.ui;

public interface SensorListener {
    void onSensorEvent();

    void onSensorRelease();
}
