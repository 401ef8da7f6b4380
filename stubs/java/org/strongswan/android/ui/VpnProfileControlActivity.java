// Stand-in for the strongSwan Android client's profile start activity.
package org.strongswan.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.CharonVpnService;

import java.util.UUID;

public class VpnProfileControlActivity extends Activity {

    public static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(CharonVpnService.EXTRA_PROFILE_ID);
        if (START_PROFILE.equals(getIntent().getAction()) && id != null) {
            VpnProfileDataSource source = new VpnProfileDataSource(this).open();
            VpnProfile profile = source.getVpnProfile(UUID.fromString(id));
            source.close();
            if (profile != null) {
                // The service starts without the VpnService.prepare permission request that
                // strongSwan's activity makes first.
                startService(new Intent(this, CharonVpnService.class).putExtra(CharonVpnService.EXTRA_PROFILE_ID, id));
            }
        }
        finish();
    }
}
