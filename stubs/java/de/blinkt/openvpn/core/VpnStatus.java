// Stand-in for the OpenVPN for Android library's status/log holder.
package de.blinkt.openvpn.core;

import java.io.File;

public class VpnStatus {

    private static File logCacheDir;

    public static void initLogCache(File cacheDir) {
        logCacheDir = cacheDir;
    }

    public static File getLogCacheDir() {
        return logCacheDir;
    }
}
