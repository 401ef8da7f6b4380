// Stand-in for the strongSwan Android client's VPN type.
package org.strongswan.android.data;

public enum VpnType {
    IKEV2_EAP
}
