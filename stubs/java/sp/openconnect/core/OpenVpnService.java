// Stand-in for the OpenConnect for Android library's VPN service; it reports states, builds no tunnel.
package sp.openconnect.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import sp.openconnect.VpnProfile;

public class OpenVpnService extends VpnService {

    public static final String EXTRA_UUID = "sp.openconnect.UUID";
    public static final String EXTRA_USER = "sp.openconnect.USER";
    public static final String EXTRA_PASSWORD = "sp.openconnect.PASSWORD";
    public static final int CONNECTING = 1, CONNECTED = 5, DISCONNECTED = 6;

    private final List<VPNConnector> connectors = new ArrayList<>();
    private int state = DISCONNECTED;
    private VpnProfile profile;

    public class LocalBinder extends Binder {
        public OpenVpnService getService() {
            return OpenVpnService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        profile = ProfileManager.get(this, intent.getStringExtra(EXTRA_UUID));
        // Success depends only on a stored profile with a host and on non-empty credentials in the
        // intent, and no server is contacted.
        boolean ok = profile != null && !isEmpty(profile.getHost())
                && !isEmpty(intent.getStringExtra(EXTRA_USER)) && !isEmpty(intent.getStringExtra(EXTRA_PASSWORD));
        setState(CONNECTING);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state == CONNECTING) setState(ok ? CONNECTED : DISCONNECTED);
        });
        return START_NOT_STICKY;
    }

    void addConnector(VPNConnector connector) {
        connectors.add(connector);
    }

    void removeConnector(VPNConnector connector) {
        connectors.remove(connector);
    }

    private void setState(int newState) {
        state = newState;
        for (VPNConnector connector : new ArrayList<>(connectors)) {
            connector.onUpdate(this);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** 6 idle, 5 connected, anything else connecting. */
    public int getConnectionState() {
        return state;
    }

    public VpnProfile getProfile() {
        return profile;
    }

    /** The stand-in takes its credentials from the start intent, so it never needs a dialog. */
    public void startActiveDialog(Context context) {
    }

    public void stopVPN() {
        if (state != DISCONNECTED) setState(DISCONNECTED);
        stopSelf();
    }
}
