/*
 * Checks the home screen's protocol and server pickers, its cleanup of receivers and bindings, and
 * the renew-account dialog against the local api server. Bottom sheets are found among the nav
 * host's child fragments and read through their RecyclerView rows. Hook counts come from
 * Robolectric's records of receivers and bindings and from LocalBroadcastManager's action map.
 */
package com.ixmetec.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmetec.dvpn.model.Server;
import com.ixmetec.dvpn.ui.BottomSheetFragment;
import com.ixmetec.dvpn.ui.BottomSheetServersFragment;
import com.ixmetec.dvpn.ui.MainActivity;
import com.ixmetec.dvpn.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import sp.openconnect.core.VPNConnector;

public class HomePickersTest extends AppTestBase {

    private static NavHostFragment nav(MainActivity m) {
        return (NavHostFragment) m.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private static RecyclerView sheet(MainActivity m, Class<?> type, int list) throws Exception {
        // Settles first so the sheet's dialog is showing; throws AssertionError if no fragment of
        // that type is attached.
        settle(300);
        FragmentManager fm = nav(m).getChildFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return ((DialogFragment) f).requireDialog().findViewById(list);
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Reads only the children laid out in the RecyclerView, in display order.
     */
    private static List<String> rows(RecyclerView rv, int text) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(text)).getText().toString());
        }
        return texts;
    }

    private static String text(MainActivity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    @Test
    public void protocolAndServerPickers() throws Exception {
        MainActivity m = openMain("test1", "pass123");
        SharedPreference saved = new SharedPreference(app);
        // Before any pick, the saved and displayed server is the first server and the protocol is
        // OpenVPN.
        assertEquals("هلند", saved.getServer().getCountry());
        assertEquals("هلند", text(m, R.id.fm_tv_server_name));
        assertEquals("OpenVPN", text(m, R.id.fm_tv_protocol_name));

        m.findViewById(R.id.fm_ll_protocols).performClick();
        RecyclerView protocols = sheet(m, BottomSheetFragment.class, R.id.rvProtocols);
        assertEquals(List.of("OpenVPN", "V2ray", "cisco", "IKev2"), rows(protocols, R.id.tvProtocolName));
        protocols.getChildAt(1).performClick();
        settle(300);
        assertEquals("V2ray", text(m, R.id.fm_tv_protocol_name));
        // Picking the second row stores protocol_type "2".
        assertEquals("2", app.getSharedPreferences("settings_data", 0).getString("protocol_type", null));

        // A rotation recreates Main and its Home; the pick still reaches the Home shown.
        m = mainController.recreate().get();
        settle(300);
        m.findViewById(R.id.cd_servers).performClick();
        RecyclerView groups = sheet(m, BottomSheetServersFragment.class, R.id.rvServers);
        // Groups are listed by their short names; the second group's more button expands its own
        // servers list.
        assertEquals(List.of("nl", "de"), rows(groups, R.id.ils_server_name));
        groups.getChildAt(1).findViewById(R.id.imgMoreServers).performClick();
        settle(300);
        RecyclerView servers = groups.getChildAt(1).findViewById(R.id.nationalRv);
        assertEquals(List.of("آلمان"), rows(servers, R.id.tvServerName));
        servers.getChildAt(0).performClick();
        settle(300);
        Server picked = saved.getServer();
        // The pick saves the full server with its ovpn value and protocol list, and Home shows its
        // country.
        assertEquals("4", picked.getOvpn());
        assertEquals("V2ray", picked.getProtocols());
        assertEquals("آلمان", text(m, R.id.fm_tv_server_name));
    }

    /** Home's "connectionState" receivers, V2Ray receivers and Cisco connector bindings. */
    private List<Integer> homeHooks() {
        // mActions is LocalBroadcastManager's map from action to receivers; its connectionState
        // entry gives Home's local receiver count.
        Map<String, List<?>> local = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mActions");
        int v2ray = 0, cisco = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction("V2RAY_SERVICE_STATICS_INTENT")) v2ray++;
        }
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            // The prefix match also counts VPNConnector's nested and anonymous classes.
            if (c.getClass().getName().startsWith(VPNConnector.class.getName())) cisco++;
        }
        // The order is local receivers, V2Ray receivers, then Cisco bindings.
        return List.of(local.get("connectionState").size(), v2ray, cisco);
    }

    @Test
    public void homeLeavesNoReceiversOrBindingsBehind() throws Exception {
        MainActivity m = openMain("test1", "pass123");
        List<Integer> before = homeHooks();
        // Opening Main must leave exactly one V2Ray receiver and one Cisco binding.
        assertEquals(List.of(1, 1), before.subList(1, 3));
        for (int i = 0; i < 2; i++) {
            // Twice pauses and resumes Main and goes to settings and back; Home must unregister
            // what it registers, so every count must end equal to the first.
            mainController.pause().resume();
            m.findViewById(R.id.settingFragment).performClick();
            settle(200);
            m.findViewById(R.id.homeFragment).performClick();
            settle(200);
        }
        assertEquals(before, homeHooks());
    }

    private static Dialog renew() {
        return shown("تمدید حساب کاربری");
    }

    @Test
    public void renewDialogAndAccountButton() throws Exception {
        // The soon1 account must get the renew dialog, and its negative button must store
        // dontShowRenew.
        openMain("soon1", "soon123");
        ((AlertDialog) renew()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(200);
        assertTrue(app.getSharedPreferences("settings_data", 0).getBoolean("dontShowRenew", false));
        MainActivity m = openMain("soon1", "soon123");
        // With dontShowRenew stored, the next open must not show the dialog.
        assertNull(renew());

        // The right navbar button must navigate to the account destination.
        m.findViewById(R.id.navbarRight).performClick();
        settle(200);
        assertEquals(R.id.accountFragment, nav(m).getNavController().getCurrentDestination().getId());
    }
}
