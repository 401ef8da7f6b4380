// Stand-in for the OpenVPN for Android library's start call (de.blinkt.openvpn.OpenVpnApi).
package de.blinkt.openvpn;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {

    private static final Pattern REMOTE = Pattern.compile("(?m)^\\s*remote\\s+\\S+");

    public static void startVpn(Context context, String config, String name, String user, String pass, List<String> bypassPackages) {
        if (config == null || !REMOTE.matcher(config).find()) {
            throw new IllegalArgumentException("config has no remote line");
        }
        Intent intent = new Intent(context, OpenVPNService.class)
                .putExtra("config", config)
                .putExtra("user", user)
                .putExtra("pass", pass);
        if (bypassPackages != null) {
            intent.putStringArrayListExtra("bypass", new ArrayList<>(bypassPackages));
        }
        context.startService(intent);
    }
}
