/*
 * A dialog button that calls saveCalibration(true) on its AccelerometerCalibration;
 * CalibrateClickListener makes the same call with false.
 */
package net.dalrezo.android.ui;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
    final AccelerometerCalibration owner;

    ResetClickListener(AccelerometerCalibration owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.saveCalibration(true);
    }
}
