/*
 * Runs a foreground service that reads the device-wide byte counters from TrafficStats once per
 * second and shows the upload and download amounts for each interval in an ongoing, silent
 * notification. onCreate creates the channel, goes foreground with a zero reading, records the
 * starting counters and then starts a Timer. Each tick subtracts the previous counters, stores the
 * new ones, adds the combined difference to the shared AppData.Amount total and reposts the
 * notification under the same id. startService is the entry point, and onDestroy cancels the timer
 * and removes the notification.
 */
package com.ixmetec.dvpn.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.utils.AppData;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkSpeedService extends Service {
    private static final String CHANNEL_ID = "NetworkSpeedChannel";
    private static final String ACTION_DISCONNECT_VPN = "com.example.test.DISCONNECT_VPN";
    private static final String ACTION_SHOW_TOAST = "com.example.test.SHOW_TOAST";

    private long previousRxBytes = 0;
    private long previousTxBytes = 0;
    private Timer timer;
    public static final String ACTION_STOP_VPN = "com.example.test.STOP_VPN";

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();

        // شروع سرویس به عنوان Foreground Service با اعلان اولیه
        Notification notification = createNotification("0 KB", "0 KB");
        // A service started through startForegroundService must call startForeground soon after it
        // starts, so a placeholder notification goes up here before any reading exists; id 1 is
        // reused by every later update.
        startForeground(1, notification);

        // مقداردهی اولیه بایت‌های شبکه
        previousRxBytes = TrafficStats.getTotalRxBytes();
        // These baselines make the first tick's difference cover only the bytes moved since
        // creation, not the totals since boot.
        previousTxBytes = TrafficStats.getTotalTxBytes();

        // شروع محاسبه سرعت شبکه به صورت زنده
        startSpeedMonitoring();
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Network Speed Service Channel",
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    private Notification createNotification(String uploadSpeed, String downloadSpeed) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("example_channel",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Intent mainIntent = new Intent(this, SplashScreenActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent disconnectIntent = new Intent(this, NotificationReceiver.class);
        disconnectIntent.setAction("STOP_VPN");

        // Request code 0 with FLAG_UPDATE_CURRENT makes every rebuild refresh the same two
        // PendingIntents rather than add new ones, and FLAG_IMMUTABLE meets the mutability flag
        // that API 31 and later require.
        PendingIntent pendingDisconnectIntent = PendingIntent.getBroadcast(this, 0, disconnectIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Ongoing keeps the user from swiping the notification away, and silent stops each
        // one-second rebuild from sounding or vibrating.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("اتصال برقرار شد.")
                .setContentText("Upload: " + uploadSpeed + " Download: " + downloadSpeed)
                .setContentIntent(mainPendingIntent)
                .addAction(R.drawable.ic_launcher, "قطع اتصال", pendingDisconnectIntent)
                .setOngoing(true)
                .setSilent(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    private void startSpeedMonitoring() {
        // Timer runs the task on its own background thread; a delay of 0 and a period of 1000 ms
        // fire at once and then about a second after each run, so each difference is shown as
        // bytes per second.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long currentRxBytes = TrafficStats.getTotalRxBytes();
                long currentTxBytes = TrafficStats.getTotalTxBytes();

                // محاسبه سرعت دانلود و آپلود
                long diffRx = currentRxBytes - previousRxBytes;
                long diffTx = currentTxBytes - previousTxBytes;

                // ذخیره مجموع داده‌های مصرفی
                previousRxBytes = currentRxBytes;
                previousTxBytes = currentTxBytes;

                String uploadSpeed = formatSpeed(diffTx);
                String downloadSpeed = formatSpeed(diffRx);

                // Both directions go into the shared running total; for example, 3,000 bytes
                // received and 500 sent in one tick add 3,500.
                AppData.Amount += diffTx + diffRx;

                // به‌روزرسانی نوتیفیکیشن
                Notification notification = createNotification(uploadSpeed, downloadSpeed);
                // Calling startForeground again with the same id replaces the posted notification
                // with the new reading.
                startForeground(1, notification);
            }
        }, 0, 1000); // به‌روزرسانی هر ثانیه
    }

    /**
     * Integer division by powers of 1024 truncates: 1,536 gives "1 KB/s" and 3,000,000 / 1,048,576
     * gives "2 MB/s". A negative difference falls into the first branch and prints as negative
     * B/s.
     */
    private String formatSpeed(long speedInBytes) {
        if (speedInBytes < 1024) {
            return speedInBytes + " B/s";
        } else if (speedInBytes < 1024 * 1024) {
            return (speedInBytes / 1024) + " KB/s";
        } else if (speedInBytes < 1024 * 1024 * 1024) {
            return (speedInBytes / (1024 * 1024)) + " MB/s";
        } else {
            return (speedInBytes / (1024 * 1024 * 1024)) + " GB/s";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cancelling the timer first stops further ticks from reposting the notification, and
        // stopForeground(true) then removes it.
        stopForeground(true);
        Log.d("NetworkSpeedService", "Service stopped and notification cleared.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // متد برای شروع سرویس
    public static void startService(Context context) {
        Intent serviceIntent = new Intent(context, NetworkSpeedService.class);
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
