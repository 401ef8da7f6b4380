/*
 * Exercises LoginActivity against the stub API. Each test opens the screen, fills the username and
 * password fields and clicks the login text. It then inspects the on-screen texts, the latest
 * dialog, the next started activity, and the requests and account data the stub recorded. Covered
 * cases are local validation, a good login that registers a device and stores the account
 * encrypted, failed requests, a full device list with deletion, an expired account, and the
 * screen's password toggle, clear icon and links.
 */
package com.ixmetec.dvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixmetec.dvpn.ui.LoginActivity;
import com.ixmetec.dvpn.ui.SplashScreenActivity;
import com.ixmetec.dvpn.utils.AppData;
import com.ixmetec.dvpn.utils.Crypto;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import apistub.AppStart;

public class LoginTest extends AppTestBase {
    /**
     * The message the login screen shows for every failed request in
     * failedRequestsEndTheWaitWithAMessage.
     */
    private static final String NET_PROBLEM = "مشکل شبکه یا سرور وجود دارد";
    private LoginActivity login;

    private LoginActivity open() throws Exception {
        // Clearing these fields lets open wait until Test_Acc_Url is filled again, which shows the
        // screen has loaded its links from the stub.
        AppData.Telegram_Support_Id = AppData.Test_Acc_Url = AppData.Buy_Acc_Url = null;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(500);
        waitFor(() -> AppData.Test_Acc_Url != null);
        return login;
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    /**
     * Sets both fields, clicks the login text, and waits 700 ms. Returns every text on the screen,
     * so callers can look for inline validation messages.
     */
    private List<String> tryLogin(String user, String pass) throws Exception {
        field(R.id.la_et_username).setText(user);
        field(R.id.la_et_password).setText(pass);
        assertTrue(AppStart.clickText(login.getWindow().getDecorView(), "ورود"));
        settle(700);
        return AppStart.texts(login.getWindow().getDecorView());
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return AppStart.texts(dialog.getWindow().getDecorView());
    }

    /** The delete button in the row that shows the device. */
    private static View deleteButton(View v, String device) {
        TextView text = v.findViewById(R.id.dialog_row_text);
        if (text != null && text.getParent() == v && device.contentEquals(text.getText())) {
            return v.findViewById(R.id.dialog_row_delete_button);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = deleteButton(((ViewGroup) v).getChildAt(i), device);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void refusesEmptyAndBadInput() throws Exception {
        open();
        assertTrue(tryLogin("", "pass123").contains("نام کاربری نباید خالی باشد!"));
        assertTrue(tryLogin("test1", "").contains("رمز عبور نباید خالی باشد!"));
        // A name with a space and an exclamation mark is refused locally. No NEWDEVICE request is
        // recorded for any of the three tries.
        assertTrue(tryLogin("test 1!", "pass123").contains("نام کاربری یا رمز عبور اشتباه میباشد."));
        assertTrue(api.recorded("NEWDEVICE").isEmpty());
    }

    @Test
    public void goodLoginRegistersDeviceStoresAccountAndPrefills() throws Exception {
        open();
        tryLogin("test1", "pass123");
        Intent next = nextActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        // The stub's device list for the account is no longer empty, and the NEWDEVICE request
        // ends with exactly that value.
        String devices = api.get("account.test1.devices");
        assertFalse(devices.isEmpty());
        assertTrue(api.recorded("NEWDEVICE").get(0).endsWith("device=" + devices));
        assertEquals(1, api.recorded("AUTH").size());
        SharedPreferences settings = app.getSharedPreferences("settings_data", Context.MODE_PRIVATE);
        // The stored username differs from the plain one but decrypts to it, so it is kept
        // encrypted.
        assertNotEquals("test1", settings.getString("username", null));
        assertEquals("test1", Crypto.DecryptThis(settings.getString("username", null)));
        assertFalse(settings.getBoolean("isFirstOpen", true));

        // Reopening login prefills both fields from the stored account.
        open();
        assertEquals("test1", field(R.id.la_et_username).getText().toString());
        assertEquals("pass123", field(R.id.la_et_password).getText().toString());
    }

    @Test
    public void failedRequestsEndTheWaitWithAMessage() throws Exception {
        // Each row is action, HTTP status and body. Together they cover a server error, a 200 with
        // an unexpected body, and a failed AUTH. Each must show the network message with no dialog
        // left open.
        String[][] breaks = {{"NEWDEVICE", "500", ""}, {"NEWDEVICE", "200", "busy"}, {"AUTH", "500", ""}};
        for (String[] b : breaks) {
            breakAction(b[0], Integer.parseInt(b[1]), b[2]);
            open();
            tryLogin("test1", "pass123");
            waitFor(() -> AppStart.texts(login.getWindow().getDecorView()).contains(NET_PROBLEM));
            assertTrue(b[0] + " " + b[1], AppStart.texts(login.getWindow().getDecorView()).contains(NET_PROBLEM));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void fullAccountListsDevicesAndRemovesOne() throws Exception {
        // Devices are stored as comma-separated id_name entries. The dialog rows show only the
        // part after the underscore.
        api.set("account.full1.devices", "a1b2c3d4e5f60718_samsung-SM-A515F,0f9e8d7c6b5a4321_Google-Pixel 7");
        open();
        tryLogin("full1", "full123");
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        List<String> rows = dialogTexts();
        assertTrue(rows.contains("samsung-SM-A515F"));
        assertTrue(rows.contains("Google-Pixel 7"));
        // Deleting the second device sends one DEVICEDEL, leaves only the first entry, and starts
        // Login again.
        assertTrue(deleteButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Google-Pixel 7").performClick());
        Intent next = nextActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, api.recorded("DEVICEDEL").size());
        assertEquals("a1b2c3d4e5f60718_samsung-SM-A515F", api.get("account.full1.devices"));
    }

    @Test
    public void expiredAccountShowsExpiredDialog() throws Exception {
        open();
        tryLogin("expired1", "exp123");
        assertTrue(dialogTexts().contains("اتمام سرویس"));
        // An expired account starts no activity and stays registered until the positive button is
        // clicked. That click sends DELDEVICE for the user and empties the device list.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(api.get("account.expired1.devices").isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(700);
        assertTrue(api.recorded("DELDEVICE").get(0).contains("user=expired1"));
        assertTrue(api.get("account.expired1.devices").isEmpty());
    }

    @Test
    public void passwordToggleClearIconAndLinks() throws Exception {
        open();
        EditText pass = field(R.id.la_et_password);
        View eye = login.findViewById(R.id.passwordVisibilityImageView);
        eye.performClick();
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so the class bits do not
        // affect the comparison.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType() & InputType.TYPE_MASK_VARIATION);
        eye.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType() & InputType.TYPE_MASK_VARIATION);

        EditText user = field(R.id.la_et_username);
        user.setText("test1");
        long t = SystemClock.uptimeMillis();
        // A touch release 1 px from the left edge leaves the text. One a pixel inside the right
        // edge, where the clear icon sits, empties it.
        user.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 5, 0));
        assertEquals("test1", user.getText().toString());
        user.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, user.getRight() - 1, 5, 0));
        assertEquals("", user.getText().toString());

        View root = login.getWindow().getDecorView();
        // Both link texts start ACTION_VIEW intents carrying the URLs the stub supplied.
        assertTrue(AppStart.clickText(root, "دریافت اکانت تست رایگان"));
        Intent free = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, free.getAction());
        assertEquals("https://example.com/test", free.getDataString());
        assertTrue(AppStart.clickText(root, "خرید اکانت"));
        assertEquals("https://example.com/buy", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
