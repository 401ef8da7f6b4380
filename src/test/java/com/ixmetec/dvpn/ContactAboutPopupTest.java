/*
 * Checks the drawer's contact and about screens and the popup ads against the local api server.
 * The contact form is submitted, and the USERREVIEW query the api recorded is checked, including
 * the placeholders for empty fields. Popups are fetched by constructing PopupUtils directly, and
 * the activity each one starts is read from Robolectric's record. Waits key off the api's
 * per-action request log, which grows in request order.
 */
package com.ixmetec.dvpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmetec.dvpn.service.DownloadService;
import com.ixmetec.dvpn.ui.MainActivity;
import com.ixmetec.dvpn.ui.SplashScreenActivity;
import com.ixmetec.dvpn.utils.AppData;
import com.ixmetec.dvpn.utils.PopupUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

import apistub.AppStart;

public class ContactAboutPopupTest extends AppTestBase {

    @Test
    public void contactFormIsSentAsUserReviewAndFailedSendKeepsButtonOff() throws Exception {
        MainActivity main = openMain("test1", "pass123");
        // With nothing filled in, both checkboxes send their unchecked answer, the empty fields
        // become NULL-other and NULL-email, and the server is the first server's country.
        assertTrue(send(open(main, R.id.contact_us), 1).endsWith("BDTT=سرعت کم؟: خیر/عدم اتصال؟: خیر/متن پیام: NULL-other/ سرور:"
                + AppData.serverLists.get(0).getCountry() + "/نام کاربری:test1/ ایمیل:NULL-email"));

        Activity contact = open(main, R.id.contact_us);
        ((CheckBox) contact.findViewById(R.id.checkbox_about_contact_speed)).setChecked(true);
        ((CheckBox) contact.findViewById(R.id.checkbox_about_contact_connecting)).setChecked(true);
        ((EditText) contact.findViewById(R.id.et_about_contact_other_problems)).setText("کند است");
        ((EditText) contact.findViewById(R.id.et_about_contact_email)).setText("a@b.c");
        ((Spinner) contact.findViewById(R.id.coursesspinner)).setSelection(1);
        assertTrue(send(contact, 2).endsWith("BDTT=سرعت کم؟: بله/عدم اتصال؟: بله/متن پیام: کند است/ سرور:"
                + AppData.serverLists.get(1).getCountry() + "/نام کاربری:test1/ ایمیل:a@b.c"));

        contact = open(main, R.id.contact_us);
        contact.findViewById(R.id.ac_ll_telegram_support).performClick();
        assertEquals("tg://resolve?domain=example_support", nextActivity().getDataString());
        // Stopping the api makes the next submit fail. The form must stay open, with its button
        // disabled and showing the connection error.
        api.stop();
        Button submit = contact.findViewById(R.id.btn_about_contact_submit);
        submit.performClick();
        // Waits up to 10 s for the button to leave its submitting text.
        waitFor(() -> !submit.getText().toString().equals(app.getString(R.string.submitting)));
        assertFalse(contact.isFinishing());
        assertFalse(submit.isEnabled());
        assertEquals(app.getString(R.string.connection_error), submit.getText().toString());
    }

    @Test
    public void aboutShowsApiTextAndArrowCloses() throws Exception {
        Activity about = open(openMain("test1", "pass123"), R.id.ll_about_me);
        assertEquals(api.get("about_us"), ((TextView) about.findViewById(R.id.about_us_text)).getText().toString());
        about.findViewById(R.id.arrow_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void popupsOpenOncePerIdBeforeExpiryAndApkIsDownloaded() throws Exception {
        api.set("popupstatus", "true");
        storeAccount("test1", "pass123");
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // With popups on, the launcher must open the popup link before Main, so two activity
        // starts are recorded in that order.
        assertEquals("https://example.com/offer", nextActivity().getDataString());
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Fetching again with the same popup id must start nothing, because each id opens only
        // once.
        assertNull(popup(splash));

        assertEquals("tg://resolve?domain=example_tel", setPopup("10", "Tel", "example_tel", "+7", splash).getDataString());
        Intent insta = setPopup("11", "Insta", "https://instagram.com/example", "+7", splash);
        assertEquals("https://instagram.com/example", insta.getDataString());
        // With exp -1 no activity starts, while the popups above with +7 each open their link.
        assertNull(setPopup("12", "Link", "https://example.com/old", "-1", splash));

        byte[] apk = {1, 2, 3, 4};
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/app.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(apk);
            }
        });
        files.start();
        try {
            while (shadowOf(app).getNextStartedService() != null) ;
            setPopup("13", "Apk", "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk", "+7", splash);
            Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            File saved = new File(app.getFilesDir(), "app.apk");
            // Polls the file size for up to 5 s of real time, not looper time.
            for (int i = 0; i < 50 && saved.length() < apk.length; i++) Thread.sleep(100);
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            files.stop(0);
        }
    }

    private Intent setPopup(String id, String type, String url, String exp, Context context) throws Exception {
        // Replaces the api's popup list with this one id, with its type, target, start and exp.
        api.set("popups", id);
        api.set("popup." + id + ".type", type);
        api.set("popup." + id + ".url", url);
        api.set("popup." + id + ".start", "-1");
        api.set("popup." + id + ".exp", exp);
        return popup(context);
    }

    /** Asks for the popups as the app does and returns the activity the popup started, if any. */
    private Intent popup(Context context) throws Exception {
        // Counts earlier GETPOPUPADSDETAILS requests so the wait below ends on this fetch, not an
        // older one.
        int asked = api.recorded("GETPOPUPADSDETAILS").size();
        new PopupUtils(context);
        waitFor(() -> api.recorded("GETPOPUPADSDETAILS").size() > asked);
        settle(500);
        // Returns null when the popup started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Submits the form and returns the n-th USERREVIEW query the stand-in got. */
    private String send(Activity contact, int n) throws Exception {
        contact.findViewById(R.id.btn_about_contact_submit).performClick();
        waitFor(contact::isFinishing);
        assertTrue(contact.isFinishing());
        // n is 1-based and counts every USERREVIEW this test has sent.
        return api.recorded("USERREVIEW").get(n - 1);
    }

    private static Activity open(MainActivity main, int drawerItem) throws Exception {
        main.findViewById(drawerItem).performClick();
        return AppStart.launch(nextActivity());
    }
}
