/*
 * Drives the splash screen under Robolectric against the stub API server held in api, and checks
 * where each launch leads: Welcome, Login, Main, an error dialog, or nowhere. Each test builds
 * SplashScreenActivity with some start condition, then checks three things: the next started
 * activity, the dialog shown, and which requests the stub recorded. The start conditions are
 * stored account data, the settings_data preferences, a stopped or broken stub, or a changed
 * Build.TAGS. The tests share static state between the app and the assertions: AppData.serverLists
 * and the server picker's static serversLists field.
 */
package com.ixmetec.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.ixmetec.dvpn.model.Server;
import com.ixmetec.dvpn.ui.BottomSheetServersFragment;
import com.ixmetec.dvpn.ui.LoginActivity;
import com.ixmetec.dvpn.ui.MainActivity;
import com.ixmetec.dvpn.ui.SplashScreenActivity;
import com.ixmetec.dvpn.ui.WelcomeActivity;
import com.ixmetec.dvpn.utils.AppData;

import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import apistub.ApiStubServer;
import apistub.AppStart;

public class LaunchTest extends AppTestBase {

    /**
     * Builds and fully sets up the splash with the given intent (null for a plain launch). Returns
     * whatever activity it started, as reported by the base class's nextActivity.
     */
    private Intent start(Intent intent) throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        return nextActivity();
    }

    private static String target(Intent intent) {
        // Yields null when nothing was started. An intent without an explicit component would
        // throw here.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The picker's groups: [name, flag, servers]. */
    private static List<List<Object>> groups() {
        // Read by reflection, so the result is whatever the last picker setup stored. Index 2 of
        // each group holds its servers.
        return ReflectionHelpers.getStaticField(BottomSheetServersFragment.class, "serversLists");
    }

    private static List<Server> pickerServers() {
        // Flattens the groups in order, so index 0 is the first server of the first group.
        List<Server> servers = new ArrayList<>();
        for (List<Object> group : groups()) {
            for (Object s : (List<?>) group.get(2)) servers.add((Server) s);
        }
        return servers;
    }

    @Test
    public void firstStartGoesThroughWelcomeToLogin() throws Exception {
        // With nothing stored, the splash asks for app details exactly once and moves to Welcome.
        Intent next = start(null);
        assertEquals(WelcomeActivity.class.getName(), target(next));
        assertEquals(1, api.recorded("GETAPPDETAILS").size());
        Activity welcome = AppStart.launch(next);
        // clickText returns true only if it found and clicked a view with that text. The click
        // must start Login and finish Welcome.
        assertTrue(AppStart.clickText(welcome.getWindow().getDecorView(), "ورود"));
        assertEquals(LoginActivity.class.getName(), target(nextActivity()));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedAccountOpensMainWithServersAndFaq() throws Exception {
        assertTrue(openMain("test1", "pass123") instanceof MainActivity);
        // The stub supplies six server lists, but the picker keeps only the two whose protocol is
        // OpenVPN.
        assertEquals(6, AppData.serverLists.size());
        List<Server> picked = pickerServers();
        assertEquals(2, picked.size());
        for (Server s : picked) assertEquals("OpenVPN", s.getProtocols());
        assertEquals(2, AppData.questionsAndAnswers.size());
        assertEquals("چگونه به سرور وصل شوم؟", AppData.questionsAndAnswers.get(0).get(0));
        assertTrue(api.recorded("FIRSTLOGIN").get(0).contains("user=test1"));
        assertTrue(!api.get("account.test1.first_login").isEmpty());
    }

    @Test
    public void v2rayDefaultPutsSmartEntryFirst() throws Exception {
        // commit rather than apply, so the value is written before the splash reads it. With
        // protocol_type 2 the picker holds three V2ray entries, led by one whose country equals
        // the first group's name.
        app.getSharedPreferences("settings_data", Context.MODE_PRIVATE).edit().putString("protocol_type", "2").commit();
        openMain("test1", "pass123");
        assertEquals("اتصال هوشمند", groups().get(0).get(0));
        List<Server> picked = pickerServers();
        assertEquals("اتصال هوشمند", picked.get(0).getCountry());
        assertEquals(3, picked.size());
        for (Server s : picked) assertEquals("V2ray", s.getProtocols());
    }

    @Test
    public void savedDetailsStandInForTheApi() throws Exception {
        storeAccount("test1", "pass123");
        // A stored account opens Main, and so does a launch with the FROM_DISCONNECT_BTN action.
        // Only one details request is recorded across both launches, so the second reuses the
        // first one's data.
        assertEquals(MainActivity.class.getName(), target(start(null)));
        Intent disconnect = new Intent(app, SplashScreenActivity.class).setAction("FROM_DISCONNECT_BTN");
        assertEquals(MainActivity.class.getName(), target(start(disconnect)));
        assertEquals(1, api.recorded("GETAPPDETAILS").size());

        // With the stub stopped and the cached lists cleared, Main still opens and all six lists
        // return, so they come from stored data rather than the network.
        api.stop();
        AppData.serverLists = null;
        assertEquals(MainActivity.class.getName(), target(start(null)));
        assertEquals(6, AppData.serverLists.size());

        // Clearing settings_data removes the stored account. The offline splash then shows the
        // connection-error dialog and starts no activity.
        app.getSharedPreferences("settings_data", Context.MODE_PRIVATE).edit().clear().commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppStart.texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.connection_error)));
        assertNull(AppStart.nextStartedActivity(500));
        // The stub restarts on its old port before the positive button is clicked, so the retry
        // reaches it and the first-start path leads to Welcome.
        api = ApiStubServer.start(URI.create(api.baseUrl()).getPort(), Paths.get("stubs/api/data.properties"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(WelcomeActivity.class.getName(), target(nextActivity()));
    }

    private static AlertDialog shownDialog(String text) throws InterruptedException {
        // Polls until a dialog showing the text appears. The assertNotNull gives a readable
        // failure if it never does.
        waitFor(() -> shown(text) != null);
        assertNotNull("no dialog: " + text, shown(text));
        return (AlertDialog) shown(text);
    }

    @Test
    public void failedDetailsOrAuthEndInTheErrorDialog() throws Exception {
        // AUTH fails for a stored account: the saved details open Main, once.
        storeAccount("test1", "pass123");
        // breakAction makes the stub answer AUTH with status 500 and an empty body.
        breakAction("AUTH", 500, "");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The neutral button lets the stored details carry on to Main. The 1500 ms wait that
        // follows proves no second screen is started.
        shownDialog(app.getString(R.string.connection_error)).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(MainActivity.class.getName(), target(nextActivity()));
        assertNull(AppStart.nextStartedActivity(1500));

        // File details fail on a first start: both levels are tried, then the error dialog shows.
        app.getSharedPreferences("settings_data", Context.MODE_PRIVATE).edit().clear().commit();
        breakAction("GETFILEDETAILS", 500, "");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shownDialog(app.getString(R.string.connection_error));
        // The stub is not reset between blocks, so this count includes the details request from
        // the first block.
        assertEquals(3, api.recorded("GETAPPDETAILS").size());

        // Malformed file details: the dialog, and no screen opens without the configs.
        breakAction("GETFILEDETAILS", 200, "{}");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shownDialog(app.getString(R.string.config_assemble_error));
        assertNull(AppStart.nextStartedActivity(2500));
    }

    @Test
    public void rootedDeviceStopsBeforeTheApi() throws Exception {
        String tags = Build.TAGS;
        // With test-keys in Build.TAGS the splash finishes itself without calling the API. The
        // finally restores TAGS so later tests in the same JVM see the real value.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        try {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            settle(2500);
            assertTrue(splash.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
        assertTrue(api.recorded("GETAPPDETAILS").isEmpty());
    }
}
