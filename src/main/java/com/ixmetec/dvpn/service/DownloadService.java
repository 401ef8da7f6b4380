/*
 * Started service that reads a link from the popupSettings preferences and streams that URL on a
 * new background thread into the app's files directory. The file is named after the last segment
 * of the URL path. Afterwards the service stops the start request that launched it, and success or
 * failure is only logged.
 */
package com.ixmetec.dvpn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the popup's file (popupSettings/PopupLink) into getFilesDir(), then stops itself.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing PopupLink gives an empty string, which makes new URL throw; the catch logs it
        // and the service still stops.
        String link = getSharedPreferences("popupSettings", MODE_PRIVATE).getString("PopupLink", "");
        // Network work has to leave onStartCommand, which runs on the main thread.
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(link);
                // Example: the path /files/promo.apk gives promo.apk in getFilesDir(); a file of
                // that name is overwritten.
                File file = new File(getFilesDir(), new File(url.getPath()).getName());
                conn = (HttpURLConnection) url.openConnection();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                Log.d("DownloadService", "saved " + file);
            } catch (Exception e) {
                Log.e("DownloadService", "download failed: " + link, e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // Runs on both success and failure; stopSelf(startId) does not stop the service if
                // a newer start request has arrived since.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the system does not restart the service to retry.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
