// Stand-in for the strongSwan Android client's state service, which clients bind to for VPN state.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {

    public enum State {
        DISABLED, CONNECTING, CONNECTED
    }

    public enum ErrorState {
        NO_ERROR, LOOKUP_FAILED, AUTH_FAILED
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    /**
     * Listeners and state are static, so every instance shares them, whereas strongSwan's service
     * keeps them per instance.
     */
    private static final List<VpnStateListener> listeners = new ArrayList<>();
    private static State state = State.DISABLED;
    private static ErrorState errorState = ErrorState.NO_ERROR;

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    public static State getState() {
        return state;
    }

    public static ErrorState getErrorState() {
        return errorState;
    }

    /** The stand-in never retries; resetting clears a reported error. */
    public static void resetRetryTimer() {
        setState(state, ErrorState.NO_ERROR);
    }

    static void setState(State newState, ErrorState newError) {
        if (newState == state && newError == errorState) return;
        state = newState;
        errorState = newError;
        for (VpnStateListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged();
        }
    }
}
