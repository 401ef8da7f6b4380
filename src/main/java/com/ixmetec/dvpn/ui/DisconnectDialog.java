/*
 * Wraps an activity to show a dark-styled confirmation alert. Its positive button passes that
 * activity to HomeFragment.stopVpn, and its negative button only closes the alert.
 */
package com.ixmetec.dvpn.ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.ixmetec.dvpn.R;

/**
 * Asks before disconnecting; yes stops every VPN back end.
 */
public class DisconnectDialog {
    private final Activity activity;

    public DisconnectDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new alert on every call, and the activity must still be alive when it is shown.
     */
    public void showDisconnectDialog() {
        new AlertDialog.Builder(activity, R.style.darkDialogs)
                .setTitle("قطع اتصال")
                .setMessage("آیا می‌خواهید اتصال را قطع کنید؟")
                .setPositiveButton("بله", (dialog, which) -> HomeFragment.stopVpn(activity))
                .setNegativeButton("خیر", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
