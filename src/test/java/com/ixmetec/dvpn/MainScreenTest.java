/*
 * Checks the main screen after a login through openMain. It covers bottom-bar navigation, the
 * drawer (expiry text and colour, copying the username, links, logout), and the update and custom
 * dialogs fed from stub values. Activities started by clicks are read from Robolectric's
 * started-activity queue, so drain empties it before each click to pair each click with its own
 * intent. customDialogConditions sets AppData.CustomDialogDetailsMap and the UseSteps preference
 * directly, then builds CustomDialogUtils to see whether a dialog appears under each condition.
 */
package com.ixmetec.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import com.ixmetec.dvpn.ui.AboutusActivity;
import com.ixmetec.dvpn.ui.ContactusActivity;
import com.ixmetec.dvpn.ui.HelpFragment;
import com.ixmetec.dvpn.ui.HomeFragment;
import com.ixmetec.dvpn.ui.LoginActivity;
import com.ixmetec.dvpn.ui.MainActivity;
import com.ixmetec.dvpn.ui.SetVPNConnectionActivity;
import com.ixmetec.dvpn.ui.SettingFragment;
import com.ixmetec.dvpn.utils.AppData;
import com.ixmetec.dvpn.utils.CustomDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import apistub.AppStart;
import de.blinkt.openvpn.activities.DisconnectVPN;

public class MainScreenTest extends AppTestBase {

    private void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    private Intent click(MainActivity m, int id) {
        drain();
        m.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static int color(MainActivity m) {
        // Takes the colour of the first foreground span. Assumes the text is Spanned with at least
        // one such span.
        Spanned s = (Spanned) ((TextView) m.findViewById(R.id.drawer_expire_date)).getText();
        return s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    private static Dialog dialog(String text) {
        // Searches every dialog shown so far, not just the latest, because Main can show several
        // at once. Returns the first still-showing match, or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppStart.texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    @Test
    public void bottomBarAndDrawer() throws Exception {
        MainActivity m = openMain("test1", "pass123");
        NavHostFragment nav = (NavHostFragment) m.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // items and shown are paired by index. Each click must make that destination current and
        // its fragment primary.
        int[] items = {R.id.settingFragment, R.id.helpFragment, R.id.homeFragment};
        Class<?>[] shown = {SettingFragment.class, HelpFragment.class, HomeFragment.class};
        for (int i = 0; i < 3; i++) {
            m.findViewById(items[i]).performClick();
            settle(200);
            assertEquals(items[i], nav.getNavController().getCurrentDestination().getId());
            assertTrue(shown[i].isInstance(nav.getChildFragmentManager().getPrimaryNavigationFragment()));
        }
        assertNull(dialog("نسخه جدید"));
        assertEquals("30 روز", ((TextView) m.findViewById(R.id.drawer_expire_date)).getText().toString());
        assertEquals(Color.GREEN, color(m));

        m.findViewById(R.id.drawer_username).performClick();
        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("test1", cb.getPrimaryClip().getItemAt(0).getText().toString());
        // ids and opened are paired by index. Intents with data are compared by URI, others by
        // target class name.
        int[] ids = {R.id.ll_split, R.id.contact_us, R.id.ll_about_me, R.id.ll_extension, R.id.ll_instagram,
                R.id.ll_telegram, R.id.ll_speed_test};
        String[] opened = {SetVPNConnectionActivity.class.getName(), ContactusActivity.class.getName(),
                AboutusActivity.class.getName(), "https://example.com/recharge", "http://instagram.com/_u/example_insta",
                "tg://resolve?domain=example_channel", "https://speedtest.net"};
        for (int i = 0; i < ids.length; i++) {
            Intent in = click(m, ids[i]);
            assertEquals(opened[i], in.getData() != null ? in.getDataString() : in.getComponent().getClassName());
        }
        // A channel id of -1 makes the telegram item start nothing.
        AppData.Telegram_Channel_Id = "-1";
        assertNull(click(m, R.id.ll_telegram));

        click(m, R.id.ll_log_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1000);
        assertTrue(api.recorded("DELDEVICE").get(0).contains("user=test1"));
        assertFalse(app.getSharedPreferences("settings_data", 0).contains("username"));
        List<String> started = new ArrayList<>();
        // Collects all started activities, because the order of DisconnectVPN and Login is not
        // checked here.
        for (Intent x; (x = shadowOf(app).getNextStartedActivity()) != null; ) started.add(x.getComponent().getClassName());
        assertTrue(started.containsAll(List.of(DisconnectVPN.class.getName(), LoginActivity.class.getName())));
        assertTrue(m.isFinishing());
    }

    @Test
    public void expiringAccountUpdateAndCustomDialog() throws Exception {
        // The stub announces a newer version with forced update. It also opens a custom dialog
        // window that began 60 s ago and lasts 3600 s.
        api.set("updateversion", "1.300");
        api.set("ForcedUpdate", "true");
        api.set("customdialogstatus", "Show");
        api.set("customdialogstarttime", String.valueOf(System.currentTimeMillis() / 1000 - 60));
        api.set("customdialogtime", "3600");
        api.set("customdialogusesteps", "0");
        MainActivity m = openMain("soon1", "soon123");
        assertEquals(Color.RED, color(m));
        // Under forced update the later button is gone, and the custom dialog shows alongside the
        // update dialog.
        assertEquals(View.GONE, dialog("نسخه جدید").findViewById(R.id.btn_welcome_later).getVisibility());
        assertNotNull(dialog("اطلاعیه"));
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();

        // Without forced update the later button is visible, and this time no custom dialog shows.
        api.set("ForcedUpdate", "false");
        openMain("soon1", "soon123");
        assertEquals(View.VISIBLE, dialog("نسخه جدید").findViewById(R.id.btn_welcome_later).getVisibility());
        assertNull(dialog("اطلاعیه"));
    }

    private static boolean shows(MainActivity m) {
        Dialog last = ShadowDialog.getLatestDialog();
        // The constructor decides and shows on its own. A changed latest dialog means a new one
        // appeared.
        new CustomDialogUtils(m, m);
        return ShadowDialog.getLatestDialog() != last;
    }

    @Test
    public void customDialogConditions() throws Exception {
        MainActivity m = openMain("test1", "pass123");
        Map<String, String> c = AppData.CustomDialogDetailsMap;
        long now = System.currentTimeMillis() / 1000;
        // Trace: status unset gives no dialog. A start 600 s ahead gives no dialog. A start 7200 s
        // back gives no dialog, since it is past the 3600 s window. A start 60 s back is in the
        // window but still gives no dialog.
        assertFalse(shows(m));
        c.put("customdialogstatus", "Show");
        c.put("customdialogtime", "3600");
        c.put("customdialogstarttime", String.valueOf(now + 600));
        assertFalse(shows(m));
        c.put("customdialogstarttime", String.valueOf(now - 7200));
        assertFalse(shows(m));
        c.put("customdialogstarttime", String.valueOf(now - 60));
        assertFalse(shows(m));
        // With UseSteps at 3 the dialog shows once, then not again. Setting forceshowcustomdialog
        // brings it back.
        app.getSharedPreferences("settings_data", 0).edit().putInt("UseSteps", 3).commit();
        assertTrue(shows(m));
        assertFalse(shows(m));
        c.put("forceshowcustomdialog", "true");
        assertTrue(shows(m));
        drain();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        // The positive button sets the reviewed flag in CustomDialogPrefsV2 and opens the news
        // link.
        assertTrue(app.getSharedPreferences("CustomDialogPrefsV2", 0).getBoolean("isUserReviewedInGooglePlay", false));
        assertEquals("https://example.com/news", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
