// Stand-in for the OpenVPN for Android library's VPN service; it reports states, builds no tunnel.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class OpenVPNService extends VpnService {

    private static final Pattern AUTH_USER_PASS = Pattern.compile("(?m)^\\s*auth-user-pass\\b");
    private static String status = "";
    private static String config, user, pass;
    private static ArrayList<String> bypass;
    private static long startTime;
    private static int session;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        config = intent.getStringExtra("config");
        user = intent.getStringExtra("user");
        pass = intent.getStringExtra("pass");
        bypass = intent.getStringArrayListExtra("bypass");
        startTime = SystemClock.elapsedRealtime();
        boolean authOk = !AUTH_USER_PASS.matcher(config).find() || (!isEmpty(user) && !isEmpty(pass));
        // The state sequence is a fixed script chosen only by whether an auth-user-pass line comes
        // with a non-empty user and password; no server is contacted, unlike the OpenVPN for
        // Android service, which reports these states from a real connection attempt.
        String[] steps = authOk ? new String[]{"WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP", "CONNECTED"}
                : new String[]{"WAIT", "AUTH", "AUTH_FAILED", "DISCONNECTED"};
        Context app = getApplicationContext();
        int id = ++session;
        Handler handler = new Handler(Looper.getMainLooper());
        for (String step : steps) {
            handler.post(() -> {
                if (id == session) report(app, step);
            });
        }
        return START_NOT_STICKY;
    }

    /** Ends the running session, if any, and reports DISCONNECTED. */
    public static void stop(Context context) {
        context.stopService(new Intent(context, OpenVPNService.class));
        session++;
        if (!status.isEmpty() && !status.equals("DISCONNECTED")) {
            report(context, "DISCONNECTED");
        }
    }

    private static void report(Context context, String state) {
        status = state;
        long seconds = state.equals("CONNECTED") ? (SystemClock.elapsedRealtime() - startTime) / 1000 : 0;
        Intent intent = new Intent("connectionState")
                .putExtra("state", state)
                .putExtra("duration", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                .putExtra("lastPacketReceive", "0")
                .putExtra("byteIn", "0")
                .putExtra("byteOut", "0");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String getStatus() {
        return status;
    }

    public static void setDefaultStatus() {
        status = "";
    }

    public static String getConfig() {
        return config;
    }

    public static String getUserName() {
        return user;
    }

    public static String getPassword() {
        return pass;
    }

    public static ArrayList<String> getBypassPackages() {
        return bypass;
    }
}
