/*
 * Checks AccelerometerCalibration on the host of a Star Jump activity, feeding a fake
 * accelerometer through Robolectric's ShadowSensorManager. Each dialog is opened with
 * showCalibrationDialog and fetched as the latest AlertDialog. Readings are sent three times each,
 * and the dialog's buttons save, cancel or reset. Results are read back through the host's
 * preferences and calibration getters.
 */
package net.dalrezo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import app.stars.StarJumpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
    private GameHost host;
    private ShadowSensorManager sensors;
    private AccelerometerCalibration calibration;
    /**
     * A sensor object Robolectric can register; setup adds it to the manager before the
     * calibration is created.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void start() {
        host = Robolectric.buildActivity(StarJumpActivity.class).setup().get().getHost();
        sensors = shadowOf((SensorManager) host.getActivity().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        calibration = new AccelerometerCalibration(host);
    }

    private AlertDialog open() {
        calibration.showCalibrationDialog();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void read(float x, float y, float z) {
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, z }).build();
        // Each reading goes to every registered listener three times. With no listener, as after
        // stopSensors, the reading is simply dropped.
        for (int i = 0; i < 3; i++) {
            sensors.sendSensorEventToListeners(event);
        }
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the looper runs whatever the click posted before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calibratesResetsAndStops() {
        AlertDialog dialog = open();
        // On a fresh host the stored x is 0, shown with a sign and three decimals.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Current setting: +0.000"));
        read(1, 2, 9);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // X is stored in preferences as a string, so the 1 reading comes back as "1.0".
        assertEquals("1.0", host.getPreferences().getString(host.getCalibrationXKey(), null));
        assertEquals(2, host.getCalibrationY(), 1e-6);
        assertEquals(9, host.getCalibrationZ(), 1e-6);

        dialog = open();
        // Reopening the dialog must not register a second listener.
        assertEquals(1, sensors.getListeners().size());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Current setting: +1.000"));
        read(0, 0, 5);
        // Negative cancels: the dialog closes and x stays 1, ignoring the (0, 0, 5) reading.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(1, host.getCalibrationX(), 1e-6);
        // Neutral resets: x goes back to 0 and z to the host's default.
        click(open(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, host.getCalibrationX(), 1e-6);
        assertEquals(host.getDefaultCalibration()[2], host.getCalibrationZ(), 1e-6);

        // After stopSensors no listener remains, so the (3, 3, 3) reading is never seen and saving
        // leaves x at 0.
        calibration.stopSensors();
        assertEquals(0, sensors.getListeners().size());
        read(3, 3, 3);
        calibration.saveCalibration(false);
        assertEquals(0, host.getCalibrationX(), 1e-6);
    }

    @Test
    public void modeTwoShowsPitchAndRoll() {
        // sensorMode "2" switches the message to two values with one decimal each.
        host.getPreferences().edit().putString("sensorMode", "2");
        host.getPreferences().commit();
        assertTrue(shadowOf(open()).getMessage().toString().startsWith("Current setting: +0.0, +0.0\n"));
    }
}
