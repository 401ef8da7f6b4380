// Stand-in for the V2Ray library's controller; it reports states and measures TCP delay, builds no tunnel.
package dev.dev7.lib.v2ray;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import dev.dev7.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;

/**
 * Keeps the state in static fields and broadcasts each change only to the app's own package. A
 * start merely checks that the link yields a host and port, then posts CONNECTED on the main
 * looper, whereas the V2Ray library starts a VPN service that runs its core.
 */
public class V2rayController {

    private static AppCompatActivity activity;
    private static int appIcon;
    private static String appName;
    private static String config;
    private static ArrayList<String> blocked;
    private static CONNECTION_STATES state = CONNECTION_STATES.DISCONNECTED;
    private static int session;

    /** Only stores its arguments. */
    public static void init(AppCompatActivity activity, int icon, String name) {
        V2rayController.activity = activity;
        appIcon = icon;
        appName = name;
    }

    public static void startV2ray(Context context, String remark, String config, ArrayList<String> blocked) {
        V2rayController.config = config;
        V2rayController.blocked = blocked;
        Context app = context.getApplicationContext();
        int id = ++session;
        if (address(config) == null) {
            send(app, CONNECTION_STATES.DISCONNECTED);
            return;
        }
        send(app, CONNECTION_STATES.CONNECTING);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == session) send(app, CONNECTION_STATES.CONNECTED);
        });
    }

    public static void stopV2ray(Context context) {
        session++;
        if (state != CONNECTION_STATES.DISCONNECTED) {
            send(context.getApplicationContext(), CONNECTION_STATES.DISCONNECTED);
        }
    }

    /** Milliseconds a TCP connect to the link's host:port takes, or -1. */
    public static long getV2rayServerDelay(String config) {
        InetSocketAddress address = address(config);
        if (address == null) return -1;
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address.getHostString(), address.getPort()), 3000);
            return (System.nanoTime() - start) / 1_000_000;
        } catch (Exception e) {
            return -1;
        }
    }

    public static CONNECTION_STATES getConnectionState() {
        return state;
    }

    public static String getConfig() {
        return config;
    }

    public static ArrayList<String> getBlockedApps() {
        return blocked;
    }

    private static void send(Context context, CONNECTION_STATES newState) {
        state = newState;
        context.sendBroadcast(new Intent("V2RAY_SERVICE_STATICS_INTENT")
                .setPackage(context.getPackageName())
                .putExtra("CONNECTION_STATE_EXTRA", newState));
    }

    /** Host and port of a vmess (base64 JSON), vless, trojan or ss link, unresolved; null if none. */
    private static InetSocketAddress address(String link) {
        try {
            String host;
            int port;
            link = link.trim();
            if (link.startsWith("vmess://")) {
                JSONObject json = new JSONObject(decode(link.substring(8)));
                host = json.getString("add");
                port = json.getInt("port");
            } else if (link.startsWith("vless://") || link.startsWith("trojan://") || link.startsWith("ss://")) {
                String s = link.substring(link.indexOf("://") + 3).split("#")[0].split("\\?")[0];
                if (link.startsWith("ss://") && !s.contains("@")) s = decode(s);
                s = s.substring(s.lastIndexOf('@') + 1).split("/")[0];
                int colon = s.lastIndexOf(':');
                host = s.substring(0, colon).replace("[", "").replace("]", "");
                port = Integer.parseInt(s.substring(colon + 1));
            } else {
                return null;
            }
            return host.isEmpty() || port < 1 || port > 65535 ? null : InetSocketAddress.createUnresolved(host, port);
        } catch (Exception e) {
            return null;
        }
    }

    private static String decode(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64.replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
    }
}
