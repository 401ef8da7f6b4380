// Stand-in for the OpenConnect for Android library's start activity.
package sp.openconnect.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sp.openconnect.core.OpenVpnService;
import sp.openconnect.remote.Static;

public class GrantPermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = getIntent().getStringExtra(getPackageName() + ".UUID");
        if (uuid != null) {
            // The service starts without the library's VpnService.prepare permission request.
            startService(new Intent(this, OpenVpnService.class)
                    .putExtra(OpenVpnService.EXTRA_UUID, uuid)
                    .putExtra(OpenVpnService.EXTRA_USER, Static.CiscoUserName)
                    .putExtra(OpenVpnService.EXTRA_PASSWORD, Static.CiscoPassword));
        }
        finish();
    }
}
