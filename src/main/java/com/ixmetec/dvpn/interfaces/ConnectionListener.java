/*
 * Reports VPN connection type changes and requests to confirm a disconnect.
 */
package com.ixmetec.dvpn.interfaces;

public interface ConnectionListener {
    void onVPNConnectionChanged(int connectionType);

    void onDisconnectNeedConfirm();
}
