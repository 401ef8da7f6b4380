/*
 * Drives the home screen's connect button through OpenVPN, V2Ray, Cisco and IKEv2 against the
 * local api server, then checks the service starts, credentials, toggle text and USEDPROTOCOL
 * reports. Each test calls open(), which enters Main through the launcher with a stored account
 * and fills the main and home fields, and then taps the connection button. Robolectric only
 * records service and activity starts, so the tests take the recorded Intent with started() or
 * nextActivity() and then build and start the service themselves. Engine statics and AppData flags
 * carry state across steps, and the base class resets them around each test.
 */
package com.ixmetec.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.ixmetec.dvpn.model.Server;
import com.ixmetec.dvpn.ui.BottomSheetServersFragment;
import com.ixmetec.dvpn.ui.HomeFragment;
import com.ixmetec.dvpn.ui.MainActivity;
import com.ixmetec.dvpn.ui.NetworkSpeedService;
import com.ixmetec.dvpn.utils.AppData;

import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.OpenVPNService;
import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.V2rayConstants;

import java.net.ServerSocket;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

import apistub.AppStart;
import sp.openconnect.core.OpenVpnService;

public class ConnectTest extends AppTestBase {
    /**
     * Dialog texts are compared as whole entries of the list that shown() returns, so a change in
     * wording breaks the match.
     */
    private static final String NEEDS_PROTOCOL = "برای استفاده از این پروتکل سرور مخصوص این پروتکل رو انتخاب کنید.";
    private static final String NO_SERVER = "سرور مناسبی پیدا نشد";
    /**
     * Set by open() and read by tap(), text() and shown(); each test must call open() before using
     * them.
     */
    private MainActivity main;
    private HomeFragment home;

    @Test
    public void openVpnUsesServerOrAccountCredentialsAndTapDisconnects() throws Exception {
        // connectOpenVpn taps connect and runs the recorded OpenVPNService start, so config, user
        // and status are read from OpenVPNService's statics.
        connectOpenVpn();
        assertEquals(app.getString(R.string.vpn_on), toggle());
        assertEquals(api.get("server.1.config"), OpenVPNService.getConfig());
        // The first server is expected to carry its own credentials, which win over the stored
        // account; the second server, picked at the end, must fall back to the account's
        // test1/pass123.
        assertEquals("freeuser", OpenVPNService.getUserName());
        assertEquals("freepass", OpenVPNService.getPassword());
        assertEquals(home.getSplitTunnelList(), OpenVPNService.getBypassPackages());
        assertNotNull(started(NetworkSpeedService.class));
        // settle(1500) advances the main looper clock by 15 steps of 100 ms, so a running timer
        // must show a different text afterwards.
        String time = text(R.id.timer_text_view);
        settle(1500);
        assertNotEquals(time, text(R.id.timer_text_view));
        // used(1) waits for the first USEDPROTOCOL report, which must name OpenVPN and the
        // connected server.
        assertTrue(used(1).endsWith("protocol=OpenVPN&server=هلند"));

        // A tap while connected does not stop the tunnel directly; it records a DisconnectVPN
        // start that the test launches itself.
        tap();
        Intent stop = nextActivity();
        assertEquals(DisconnectVPN.class.getName(), stop.getComponent().getClassName());
        AppStart.launch(stop);
        settle(300);
        assertEquals(app.getString(R.string.vpn_off), toggle());
        assertNotEquals("CONNECTED", OpenVPNService.getStatus());
        assertFalse(AppData.openVpnStart);

        home.onServerReceived(AppData.serverLists.get(1));
        // The tap goes through connect(), which returns the new OpenVPNService start that this tap
        // recorded; flags 0 and start id 1 are used.
        Robolectric.buildService(OpenVPNService.class, connect(OpenVPNService.class)).create().startCommand(0, 1);
        assertEquals("test1", OpenVPNService.getUserName());
        assertEquals("pass123", OpenVPNService.getPassword());
    }

    @Test
    public void speedNotificationShowsRatesAndItsActionDisconnects() throws Exception {
        connectOpenVpn();
        // The NetworkSpeedService start that the connect recorded is still queued, because
        // connect() stopped at the OpenVPNService start.
        ServiceController<NetworkSpeedService> speed =
                Robolectric.buildService(NetworkSpeedService.class, started(NetworkSpeedService.class)).create();
        try {
            Notification n = shadowOf(speed.get()).getLastForegroundNotification();
            // The regex must match the whole text, so both rates must be non-empty.
            assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("Upload: .+ Download: .+"));
            // Fires the first notification action's PendingIntent as a user tap would; it must
            // lead to an activity start, which the test launches to disconnect.
            n.actions[0].actionIntent.send();
            settle(200);
            AppStart.launch(nextActivity());
            settle(300);
            assertEquals(app.getString(R.string.vpn_off), toggle());
            assertNotEquals("CONNECTED", OpenVPNService.getStatus());
        } finally {
            // Destroyed in finally so the foreground service does not carry into later tests.
            speed.destroy();
        }
    }

    @Test
    public void v2rayConnectsToServerAndSmartEntryPicksReachableOne() throws Exception {
        // The open socket keeps one port reachable, while closedPort() gives a port that was bound
        // and then released, so nothing listens there.
        try (ServerSocket up = new ServerSocket(0)) {
            String down = link(closedPort()), reachable = link(up.getLocalPort());
            api.set("server.3.config", down);
            api.set("server.4.config", reachable);
            // "2" selects V2Ray, the value the protocol picker stores for that row.
            app.getSharedPreferences("settings_data", 0).edit().putString("protocol_type", "2").commit();
            open();
            List<List<Object>> groups = ReflectionHelpers.getStaticField(BottomSheetServersFragment.class, "serversLists");
            // Index 2 of a group entry holds its server list. This direct pick must connect to the
            // unreachable config and still show the toggle on.
            home.onServerReceived((Server) ((List<?>) groups.get(1).get(2)).get(0));
            tap();
            assertEquals(app.getString(R.string.vpn_on), toggle());
            assertEquals(down, V2rayController.getConfig());
            assertEquals(home.getSplitTunnelList(), V2rayController.getBlockedApps());
            tap();
            assertEquals(app.getString(R.string.vpn_off), toggle());
            assertFalse(AppData.v2rayStart);

            home.onServerReceived((Server) ((List<?>) groups.get(0).get(2)).get(0));
            tap();
            // The first group's first server is the smart entry: it must pick the config that
            // answers, so this loop polls for up to 5 s.
            for (int i = 0; i < 50 && !reachable.equals(V2rayController.getConfig()); i++) settle(100);
            assertEquals(reachable, V2rayController.getConfig());
            // After a smart pick the home screen must show the server that was actually chosen,
            // not the entry's own name.
            assertEquals("آلمان", text(R.id.fm_tv_server_name));
            assertEquals(app.getString(R.string.vpn_on), toggle());
            assertTrue(used(2).endsWith("server=آلمان"));

            // The tunnel drops: the next tap connects again.
            app.sendBroadcast(new Intent("V2RAY_SERVICE_STATICS_INTENT").setPackage(app.getPackageName())
                    .putExtra("CONNECTION_STATE_EXTRA", V2rayConstants.CONNECTION_STATES.DISCONNECTED));
            settle(200);
            assertEquals(app.getString(R.string.vpn_off), toggle());
            tap();
            assertEquals(app.getString(R.string.vpn_on), toggle());
        }
    }

    @Test
    public void smartEntryWithNoReachableServerSaysSo() throws Exception {
        api.set("server.3.config", link(closedPort()));
        api.set("server.4.config", link(closedPort()));
        app.getSharedPreferences("settings_data", 0).edit().putString("protocol_type", "2").commit();
        open();
        List<List<Object>> groups = ReflectionHelpers.getStaticField(BottomSheetServersFragment.class, "serversLists");
        home.onServerReceived((Server) ((List<?>) groups.get(0).get(2)).get(0));
        // Clicks without tap() so that no settle runs before the real-time sleep below.
        main.findViewById(R.id.btn_connection).performClick();
        Thread.sleep(1000); // the probes end with their messages queued on the main thread
        // Waits up to 10 s for NO_SERVER, then settles again to check that the message is still
        // showing.
        waitFor(() -> shown().contains(NO_SERVER));
        settle(300);
        assertTrue(shown().contains(NO_SERVER));
        assertFalse(AppData.v2rayStart);
    }

    @Test
    public void ciscoStartsStoredProfileWithAccountCredentials() throws Exception {
        // Creates the Cisco service first and registers its binder, so the app's bindService
        // reaches this same instance.
        OpenVpnService cisco = Robolectric.buildService(OpenVpnService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVpnService.class), cisco.onBind(null));
        open();
        home.onDataReceived("cisco");
        tap();
        // The tap records an activity start, and only launching that activity issues the
        // OpenVpnService start with the account credentials.
        AppStart.launch(nextActivity());
        Intent start = started(OpenVpnService.class);
        assertEquals("test1", start.getStringExtra(OpenVpnService.EXTRA_USER));
        assertEquals("pass123", start.getStringExtra(OpenVpnService.EXTRA_PASSWORD));
        // The recorded intent is fed to the bound instance, so its profile reflects what the app
        // sent.
        cisco.onStartCommand(start, 0, 1);
        settle(300);
        assertEquals("fr1.example.net", cisco.getProfile().getHost());
        assertEquals(home.getSplitTunnelList(), cisco.getProfile().getBlockedApplications());
        assertTrue(AppData.ciscoStart);
        // Without a tun interface the code keeps showing "connecting" for a connected service.
        assertEquals(app.getString(home.isVpnConnected() ? R.string.vpn_on : R.string.connecting), toggle());
        tap();
        assertEquals(app.getString(R.string.vpn_off), toggle());
        assertFalse(AppData.ciscoStart);
    }

    @Test
    public void ikev2StoresProfileAndConnects() throws Exception {
        VpnStateService state = Robolectric.buildService(VpnStateService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnStateService.class), state.onBind(null));
        open();
        home.onDataReceived("IKev2");
        tap();
        // The next activity carries the id of the profile the app saved. Reading it back from the
        // profile database checks gateway and credentials before anything connects.
        Intent control = nextActivity();
        VpnProfileDataSource db = new VpnProfileDataSource(app).open();
        VpnProfile profile = db.getVpnProfile(UUID.fromString(control.getStringExtra(CharonVpnService.EXTRA_PROFILE_ID)));
        db.close();
        assertEquals("gb1.example.net", profile.getGateway());
        assertEquals("test1", profile.getUsername());
        assertEquals("pass123", profile.getPassword());
        AppStart.launch(control);
        Robolectric.buildService(CharonVpnService.class, started(CharonVpnService.class)).create().startCommand(0, 1);
        settle(300);
        assertEquals(VpnStateService.State.CONNECTED, VpnStateService.getState());
        assertEquals(app.getString(R.string.vpn_on), toggle());
        tap();
        assertEquals(app.getString(R.string.vpn_off), toggle());
        assertFalse(AppData.ikev2Start);
        // The disconnect tap records another CharonVpnService start; running it with start id 2
        // must bring the shared state to DISABLED.
        Robolectric.buildService(CharonVpnService.class, started(CharonVpnService.class)).create().startCommand(0, 2);
        assertEquals(VpnStateService.State.DISABLED, VpnStateService.getState());
    }

    @Test
    public void ikev2RefusedByStrongSwanEndsDisconnectedAndLeavesOpenVpnAlone() throws Exception {
        // Server 6 gets a username with an empty password, and the test expects the attempt to end
        // refused.
        api.set("server.6.username", "gbuser");
        api.set("server.6.password", "");
        VpnStateService state = Robolectric.buildService(VpnStateService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnStateService.class), state.onBind(null));
        open();
        home.onDataReceived("IKev2");
        tap();
        assertEquals(app.getString(R.string.connecting), toggle());
        AppStart.launch(nextActivity());
        Robolectric.buildService(CharonVpnService.class, started(CharonVpnService.class)).create().startCommand(0, 1);
        settle(300);
        assertEquals(app.getString(R.string.vpn_off), toggle());
        assertFalse(AppData.ikev2Start);
        // A connection that never came up must not produce a USEDPROTOCOL report.
        assertTrue(api.recorded("USEDPROTOCOL").isEmpty());

        // OpenVPN must still connect afterwards, so the failed IKEv2 attempt must leave no state
        // that blocks it.
        home.onDataReceived("OpenVPN");
        Robolectric.buildService(OpenVPNService.class, connect(OpenVPNService.class)).create().startCommand(0, 1);
        settle(300);
        assertEquals(app.getString(R.string.vpn_on), toggle());
    }

    @Test
    public void configWithoutRemoteOrServerWithoutProtocolDoesNotConnect() throws Exception {
        // A config with no remote line: the tap must not start OpenVPNService or set openVpnStart.
        api.set("server.1.config", "client\ndev tun\nauth-user-pass\n");
        open();
        home.onDataReceived("OpenVPN");
        tap();
        assertNull(started(OpenVPNService.class));
        assertFalse(AppData.openVpnStart);
        assertEquals(app.getString(R.string.vpn_off), toggle());
        // The server at index 2 does not offer the selected protocol, so the tap must show
        // NEEDS_PROTOCOL instead of connecting.
        home.onServerReceived(AppData.serverLists.get(2));
        tap();
        assertTrue(shown().contains(NEEDS_PROTOCOL));
    }

    private void connectOpenVpn() throws Exception {
        open();
        home.onDataReceived("OpenVPN");
        Robolectric.buildService(OpenVPNService.class, connect(OpenVPNService.class)).create().startCommand(0, 1);
        settle(300);
    }

    private void open() throws Exception {
        main = openMain("test1", "pass123");
        // Home is the first child of the nav host; it is looked up again because openMain builds a
        // new Main.
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
        // No service is named java.lang.Void, so this drains every start recorded during startup
        // and later started() calls see only starts caused by the test.
        started(Void.class);
    }

    private Intent connect(Class<?> service) throws Exception {
        // Returns null if the tap started no such service.
        tap();
        return started(service);
    }

    private void tap() throws Exception {
        main.findViewById(R.id.btn_connection).performClick();
        settle(300);
    }

    /** The next recorded start of the given service, skipping others; null if none. */
    private Intent started(Class<?> service) {
        // getNextStartedService removes each start it returns, so starts of other services skipped
        // here are lost to later calls.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) {
                return i;
            }
        }
        return null;
    }

    /** The n-th USEDPROTOCOL report, waiting for it a while. */
    private String used(int n) throws Exception {
        // Polls up to 50 times with 100 ms settles, about 5 s; if fewer than n reports arrive,
        // get(n - 1) throws.
        for (int i = 0; i < 50 && api.recorded("USEDPROTOCOL").size() < n; i++) settle(100);
        return api.recorded("USEDPROTOCOL").get(n - 1);
    }

    private List<String> shown() {
        return AppStart.texts(main.getWindow().getDecorView());
    }

    private String toggle() {
        return text(R.id.tv_connection_toogle);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String link(int port) {
        // Only the port differs between links, so the config string shows which server the engine
        // received.
        return "vless://6f1c2a3e-4b5d-4c6e-8f70-91a2b3c4d5e6@127.0.0.1:" + port + "?encryption=none&type=tcp#t";
    }

}
