/*
 * A dialog button that calls saveCalibration(false) on its AccelerometerCalibration;
 * ResetClickListener makes the same call with true.
 */
package net.dalrezo.android.ui;

import android.content.DialogInterface;

class CalibrateClickListener implements DialogInterface.OnClickListener {
    final AccelerometerCalibration owner;

    CalibrateClickListener(AccelerometerCalibration owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.saveCalibration(false);
    }
}
