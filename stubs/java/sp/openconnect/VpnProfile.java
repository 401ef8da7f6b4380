// Stand-in for the OpenConnect for Android library's VPN profile.
package sp.openconnect;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VpnProfile {

    private final UUID uuid;
    private final String host;
    private List<String> blockedApplications;

    public VpnProfile(UUID uuid, String host, List<String> blockedApplications) {
        this.uuid = uuid;
        this.host = host;
        this.blockedApplications = blockedApplications;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getHost() {
        return host;
    }

    public List<String> getBlockedApplications() {
        return blockedApplications;
    }

    public void setBlockedApplications(List<String> apps) {
        blockedApplications = apps == null ? new ArrayList<>() : new ArrayList<>(apps);
    }
}
