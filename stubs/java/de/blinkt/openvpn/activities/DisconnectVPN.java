// Stand-in for the OpenVPN for Android library's disconnect activity.
package de.blinkt.openvpn.activities;

import android.app.Activity;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;

public class DisconnectVPN extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenVPNService.stop(this);
        finish();
    }
}
