// Stand-in for the strongSwan Android client's charon VPN service; it reports states, builds no tunnel.
package org.strongswan.android.logic;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService.ErrorState;
import org.strongswan.android.logic.VpnStateService.State;

import java.util.UUID;

public class CharonVpnService extends VpnService {

    public static final String DISCONNECT_ACTION = "org.strongswan.android.CharonVpnService.DISCONNECT";
    public static final String EXTRA_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || DISCONNECT_ACTION.equals(intent.getAction())) {
            VpnStateService.setState(State.DISABLED, ErrorState.NO_ERROR);
            stopSelf();
            return START_NOT_STICKY;
        }
        VpnProfileDataSource source = new VpnProfileDataSource(this).open();
        VpnProfile profile = source.getVpnProfile(UUID.fromString(intent.getStringExtra(EXTRA_PROFILE_ID)));
        source.close();
        // The outcome comes from the stored fields alone, and no gateway is contacted: a missing
        // profile or gateway gives LOOKUP_FAILED, and missing credentials give AUTH_FAILED.
        ErrorState error = profile == null || isEmpty(profile.getGateway()) ? ErrorState.LOOKUP_FAILED
                : isEmpty(profile.getUsername()) || isEmpty(profile.getPassword()) ? ErrorState.AUTH_FAILED
                : ErrorState.NO_ERROR;
        VpnStateService.setState(State.CONNECTING, ErrorState.NO_ERROR);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (VpnStateService.getState() == State.CONNECTING) {
                VpnStateService.setState(error == ErrorState.NO_ERROR ? State.CONNECTED : State.DISABLED, error);
            }
        });
        return START_NOT_STICKY;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
