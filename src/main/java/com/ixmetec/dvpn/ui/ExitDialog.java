package com.ixmetec.dvpn.ui;

import android.app.Activity;

/**
 * Exit confirmation holder for an activity; Login and Main only construct it.
 */
public class ExitDialog {
    private final Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }
}
