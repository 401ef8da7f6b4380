/*
 * Checks the settings, account and help screens reached from Main's nav host after openMain. click
 * follows every navigation by waiting and returning the view of the fragment that is now primary,
 * so each step works on the current screen. The settings test covers the auto-reconnect and Cisco
 * PFS switches and the kill switch's jump to system VPN settings. It also reads the info hints and
 * hides the PFS option by editing AppData.ServerArray. Other tests cover logout, the account page
 * with copy and back, and the FAQ list on the help screen.
 */
package com.ixmetec.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.ixmetec.dvpn.ui.LoginActivity;
import com.ixmetec.dvpn.ui.MainActivity;
import com.ixmetec.dvpn.utils.AppData;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apistub.AppStart;
import de.blinkt.openvpn.activities.DisconnectVPN;
import sp.openconnect.remote.Static;

public class SettingsAccountHelpTest extends AppTestBase {

    private static NavHostFragment nav(MainActivity m) {
        return (NavHostFragment) m.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /**
     * Waits 300 ms after clicking for navigation to finish. Then returns the primary fragment's
     * view.
     */
    private static View click(MainActivity m, View v) throws Exception {
        v.performClick();
        settle(300);
        return nav(m).getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1000);
    }

    /**
     * The icon shows a DialogFragment tagged CustomDialog in the fragment's child manager. The
     * message is read, then the dialog is closed so the next lookup finds a fresh one.
     */
    private String hint(Fragment s, int icon) throws Exception {
        s.requireView().findViewById(icon).performClick();
        settle(300);
        DialogFragment d = (DialogFragment) s.getChildFragmentManager().findFragmentByTag("CustomDialog");
        String message = text(d.requireView(), R.id.tvMessage);
        d.requireView().findViewById(R.id.btnClose).performClick();
        settle(300);
        return message;
    }

    @Test
    public void settingsSwitchesKillSwitchAndHints() throws Exception {
        MainActivity m = openMain("test1", "pass123");
        SharedPreferences p = app.getSharedPreferences("settings_data", 0);
        View v = click(m, m.findViewById(R.id.settingFragment));
        assertEquals(View.VISIBLE, v.findViewById(R.id.cisco_pfs).getVisibility());
        Switch auto = v.findViewById(R.id.s_autoreconnect);
        auto.performClick();
        assertEquals("True", p.getString("AutoConnect", null));
        auto.performClick();
        assertEquals("False", p.getString("AutoConnect", null));
        Switch pfs = v.findViewById(R.id.s_cisco_pfs);
        // Each pass sets Static.CiscoPFS to the current state, then toggles. The preference and
        // Static must both follow the new state, and two passes cover on and off.
        for (int i = 0; i < 2; i++) {
            Static.CiscoPFS = pfs.isChecked();
            pfs.performClick();
            assertEquals(pfs.isChecked(), p.getBoolean("ciscoPfs", !pfs.isChecked()));
            assertEquals(pfs.isChecked(), Static.CiscoPFS);
        }

        // Confirming the kill switch opens the system VPN settings.
        v.findViewById(R.id.s_kilSwitch).performClick();
        confirm();
        assertEquals(Settings.ACTION_VPN_SETTINGS, nextActivity().getAction());
        Fragment s = nav(m).getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(app.getString(R.string.auto_reconnect_hint), hint(s, R.id.img_auto_info));
        assertEquals(app.getString(R.string.kill_switch_hint), hint(s, R.id.img_kil_info));
        assertEquals(app.getString(R.string.cisco_pfs_hint), hint(s, R.id.img_cisco_pfs));

        // Nulling index 7 of every server row hides the PFS option. Going home and back rebuilds
        // settings so the rows are read again, and the hidden switch still reflects the stored
        // value.
        for (String[] row : AppData.ServerArray) row[7] = null;
        click(m, m.findViewById(R.id.homeFragment));
        v = click(m, m.findViewById(R.id.settingFragment));
        assertEquals(View.GONE, v.findViewById(R.id.cisco_pfs).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.s_cisco_pfs).getVisibility());
        assertEquals(p.getBoolean("ciscoPfs", false), ((Switch) v.findViewById(R.id.s_cisco_pfs)).isChecked());
    }

    @Test
    public void settingsLogout() throws Exception {
        MainActivity m = openMain("test1", "pass123");
        click(m, m.findViewById(R.id.settingFragment)).findViewById(R.id.ll_logout).performClick();
        confirm();
        assertTrue(api.recorded("DELDEVICE").get(0).contains("user=test1"));
        assertFalse(app.getSharedPreferences("settings_data", 0).contains("username"));
        // The VPN is stopped and Login opens.
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(DisconnectVPN.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void accountFromSettings() throws Exception {
        MainActivity m = openMain("test1", "pass123");
        View v = click(m, m.findViewById(R.id.settingFragment));
        v = click(m, v.findViewById(R.id.navbarRight));
        assertEquals(R.id.accountFragment, nav(m).getNavController().getCurrentDestination().getId());
        assertEquals("test1", text(v, R.id.ap_tv_username));
        assertEquals("1403/01/15", text(v, R.id.ap_tv_create_date));
        assertEquals("30", text(v, R.id.ap_tv_remain_days_status));
        AppStart.clickText(v, "کپی");
        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("test1", cb.getPrimaryClip().getItemAt(0).getText().toString());
        // The first child of the account view's first child is the control that returns to
        // settings.
        click(m, ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(0));
        assertEquals(R.id.settingFragment, nav(m).getNavController().getCurrentDestination().getId());
    }

    @Test
    public void helpListsFaq() throws Exception {
        MainActivity m = openMain("test1", "pass123");
        List<String> texts = AppStart.texts(click(m, m.findViewById(R.id.helpFragment)));
        // The help screen lists the FAQ strings the stub supplied.
        assertTrue(texts.contains(api.get("faq.1.question")));
        assertTrue(texts.contains(api.get("faq.2.answer")));
    }
}
