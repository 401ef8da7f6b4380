// Stand-in for the OpenConnect for Android library's service connector.
package sp.openconnect.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class VPNConnector {

    public OpenVpnService service;
    private final Context context;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof OpenVpnService.LocalBinder) {
                service = ((OpenVpnService.LocalBinder) binder).getService();
                service.addConnector(VPNConnector.this);
                onUpdate(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public VPNConnector(Context context, boolean activityConnector) {
        this.context = context;
        context.bindService(new Intent(context, OpenVpnService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** Ends the binding and the updates; service stays set, so a stop can still reach it. */
    public void unbind() {
        context.unbindService(connection);
        if (service != null) service.removeConnector(this);
    }

    public abstract void onUpdate(OpenVpnService service);
}
