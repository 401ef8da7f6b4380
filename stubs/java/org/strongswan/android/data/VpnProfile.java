// Stand-in for the strongSwan Android client's VPN profile.
package org.strongswan.android.data;

import java.util.UUID;

public class VpnProfile {

    public enum SelectedAppsHandling {
        /**
         * Only this value exists in this stub, whereas strongSwan's enum also has values for
         * excluding or including only the selected apps.
         */
        SELECTED_APPS_DISABLE
    }

    private UUID uuid = UUID.randomUUID();
    private String name, gateway, username, password;
    private VpnType vpnType;
    private int flags;
    private SelectedAppsHandling selectedAppsHandling = SelectedAppsHandling.SELECTED_APPS_DISABLE;

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public VpnType getVpnType() {
        return vpnType;
    }

    public void setVpnType(VpnType vpnType) {
        this.vpnType = vpnType;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public SelectedAppsHandling getSelectedAppsHandling() {
        return selectedAppsHandling;
    }

    public void setSelectedAppsHandling(SelectedAppsHandling selectedAppsHandling) {
        this.selectedAppsHandling = selectedAppsHandling;
    }
}
