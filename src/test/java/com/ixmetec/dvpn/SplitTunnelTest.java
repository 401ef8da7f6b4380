/*
 * Tests the split-tunnel screen and how its choices reach the VPN service. Fake packages are
 * installed through Robolectric's package manager, and BETA is pre-excluded in the default
 * preferences. The test then opens the screen from Main and reads rows as name-to-checkbox pairs
 * in display order. It toggles rows and saves the choices by leaving the screen. Finally it
 * connects through HomeFragment and starts OpenVPNService by hand, so its bypass list can be
 * compared with the saved choices.
 */
package com.ixmetec.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmetec.dvpn.ui.HomeFragment;
import com.ixmetec.dvpn.ui.MainActivity;

import de.blinkt.openvpn.core.OpenVPNService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

import apistub.AppStart;

public class SplitTunnelTest extends AppTestBase {
    /**
     * Package names of the fake user apps. BLOCKED is shown checked and cannot be changed.
     */
    private static final String ALPHA = "com.example.alpha", BETA = "com.example.beta", BLOCKED = "com.example.blockedapp";


    @Test
    public void listsUserAppsExcludedFirstSavesTogglesAndConnectBypassesThem() throws Exception {
        install(ALPHA, "Alpha", 0);
        install(BLOCKED, "Blocked", 0);
        install(BETA, "Beta", 0);
        install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        // BETA is stored as excluded before Main opens, so it must appear checked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("Excluded", Set.of(BETA)).commit();
        MainActivity main = openMain("test1", "pass123");

        Activity split = openSplit(main);
        Map<String, CheckBox> rows = rows(split);
        // The system app and this app are left out of the list.
        assertFalse(rows.containsKey("Sys"));
        assertFalse(rows.containsKey(app.getString(R.string.app_name)));
        assertTrue(rows.get("Beta").isChecked());
        assertFalse(rows.get("Alpha").isChecked());
        assertTrue(rows.get("Blocked").isChecked());
        assertFalse(rows.get("Blocked").isEnabled());
        // Walks rows in display order. Once an unchecked row is seen, no checked row may follow.
        boolean seenUnchecked = false;
        for (CheckBox box : rows.values()) {
            assertFalse("excluded apps come first", seenUnchecked && box.isChecked());
            seenUnchecked |= !box.isChecked();
        }
        // Clicking the disabled row leaves it checked.
        row(split, "Blocked").performClick();
        assertTrue(rows(split).get("Blocked").isChecked());

        EditText search = split.findViewById(R.id.asc_et_search_app_name);
        // The filter ignores case: ALP keeps only Alpha. Clearing it restores the full list in the
        // same order.
        search.setText("ALP");
        assertEquals(List.of("Alpha"), new ArrayList<>(rows(split).keySet()));
        search.setText("");
        assertEquals(rows.keySet(), rows(split).keySet());

        row(split, "Alpha").performClick();
        // Leaving by back saves ALPHA and BETA. BLOCKED is not in the saved set, though it is
        // bypassed later.
        split.onBackPressed();
        assertEquals(Set.of(ALPHA, BETA), excluded());

        split = openSplit(main);
        row(split, "Beta").performClick();
        split.findViewById(R.id.arrow_back).performClick();
        assertTrue(split.isFinishing());
        assertEquals(Set.of(ALPHA), excluded());

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
        // Selects the OpenVPN protocol. Already-started services are drained, so the connect
        // click's service is the next one read.
        home.onDataReceived("OpenVPN");
        while (shadowOf(app).getNextStartedService() != null) ;
        main.findViewById(R.id.btn_connection).performClick();
        settle(200);
        // The service is created and started by hand from the captured intent. Its bypass packages
        // then hold ALPHA and BLOCKED but not BETA, matching HomeFragment's list.
        Robolectric.buildService(OpenVPNService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        List<String> bypass = OpenVPNService.getBypassPackages();
        assertTrue(bypass.contains(ALPHA) && bypass.contains(BLOCKED));
        assertFalse(bypass.contains(BETA));
        assertEquals(home.getSplitTunnelList(), bypass);
    }


    private void install(String pkg, String label, int flags) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.flags = flags;
        // nonLocalizedLabel is the name shown in the rows, and FLAG_SYSTEM marks a system app.
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    private Activity openSplit(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_split).performClick();
        Activity split = AppStart.launch(nextActivity());
        settle(700);
        return split;
    }

    private Set<String> excluded() {
        return PreferenceManager.getDefaultSharedPreferences(app).getStringSet("Excluded", null);
    }

    /** The listed app names in order, each with its checkbox. */
    private static Map<String, CheckBox> rows(Activity split) {
        RecyclerView rv = split.findViewById(R.id.asc_rv_apps);
        // Without an explicit measure and layout the RecyclerView binds no children. A 1000 by
        // 9000 px area leaves room for every row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 9000);
        Map<String, CheckBox> rows = new LinkedHashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString(), row.findViewById(R.id.cb_app_excluded));
        }
        return rows;
    }

    private static View row(Activity split, String name) {
        // The checkbox's parent is the clickable row.
        return (View) rows(split).get(name).getParent();
    }
}
