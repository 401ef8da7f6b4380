package com.ixmetec.dvpn.utils;

import android.os.Build;

import java.io.File;

public class CheckRoot {
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su"};

    // A build signed with test keys.
    public boolean isDeviceRooted() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    // An su binary or Superuser.apk in one of the usual places.
    public boolean checkRootMethod2() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
