package com.ixmetec.dvpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixmetec.dvpn.ui.HomeFragment;
import com.ixmetec.dvpn.ui.MainActivity;
import com.ixmetec.dvpn.ui.SplashScreenActivity;
import com.ixmetec.dvpn.utils.AppData;
import com.ixmetec.dvpn.utils.Crypto;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import apistub.AppStart;
import apistub.ApiStubServer;
import de.blinkt.openvpn.core.OpenVPNService;
import org.strongswan.android.logic.VpnStateService;

/** Starts a fresh API stand-in for each test, points the app at it and resets the app's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiStubServer api;
    protected Application app;
    protected ActivityController<MainActivity> mainController;
    private final List<HttpServer> proxies = new ArrayList<>();

    /** Once connected the app asks an outside https service for its address: send that to a closed local port. */
    @BeforeClass
    public static void noOutsideTraffic() throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort()));
    }

    @Before
    public void startApi() throws Exception {
        app = RuntimeEnvironment.getApplication();
        api = ApiStubServer.start(0, Paths.get("stubs/api/data.properties"));
        AppStart.pointAppAt(api);
        AppData.ServerArray = new String[300][10];
        AppData.NumberOfServers = 0;
        AppData.serverLists = null;
        AppData.DefaultBlockedAppsArray.clear();
        AppData.FileDetailsMap.clear();
        AppData.CustomDialogDetailsMap.clear();
        AppData.AppUpdateDetailsMap.clear();
        AppData.GroupName = "";
        AppData.CONNECTION_STEPS = AppData.OPENVPN_CONNECT;
        AppData.ShowPopup = false;
        AppData.NumberOfPopups = 0;
        AppData.openVpnStart = AppData.v2rayStart = AppData.ciscoStart = AppData.ikev2Start = false;
        AppData.plusStart = AppData.warpStart = false;
        resetEngines();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void stopApi() {
        api.stop();
        for (HttpServer proxy : proxies) proxy.stop(0);
        resetEngines();
    }

    /** Engine and timer state is static: no test starts connected. */
    private static void resetEngines() {
        ReflectionHelpers.setStaticField(HomeFragment.class, "isRunning", false);
        OpenVPNService.setDefaultStatus();
        ReflectionHelpers.<List<?>>getStaticField(VpnStateService.class, "listeners").clear();
    }

    /** Points the app at a proxy that answers one action itself and hands the others to the API stand-in. */
    protected void breakAction(String action, int code, String body) throws Exception {
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/api", ex -> {
            String query = ex.getRequestURI().getRawQuery();
            int status = code;
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            if (!(query + "&").startsWith("action=" + action + "&")) {
                HttpURLConnection c = (HttpURLConnection) new URL(api.baseUrl() + "?" + query).openConnection();
                status = c.getResponseCode();
                try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    out = in.readAllBytes();
                }
            }
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        });
        proxy.start();
        proxies.add(proxy);
        app.getSharedPreferences("NALs", Context.MODE_PRIVATE).edit()
                .putString("data", ApiStubServer.nalsJson("http://127.0.0.1:" + proxy.getAddress().getPort() + "/api")).commit();
    }

    protected static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Runs the main looper for the given time, giving Volley's threads real time too. */
    protected static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Settles until the condition holds, for at most 10 s of real time. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle(100);
        }
    }

    /** The showing dialog that has the text, or null. */
    protected static Dialog shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppStart.texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    protected static Intent nextActivity() throws InterruptedException {
        return AppStart.nextStartedActivity(10000);
    }

    /** Stores an account as a finished login leaves it, so the next start is not a first open. */
    protected void storeAccount(String user, String pass) {
        app.getSharedPreferences("settings_data", Context.MODE_PRIVATE).edit()
                .putString("username", Crypto.EncryptThis(user))
                .putString("password", Crypto.EncryptThis(pass))
                .putString("user_id", Crypto.EncryptThis("1"))
                .putBoolean("isFirstOpen", false).commit();
    }

    /** Opens Main the way the app does: the launcher checks the stored account, then starts Main. */
    protected MainActivity openMain(String user, String pass) throws Exception {
        storeAccount(user, pass);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent next = nextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle(500);
        return mainController.get();
    }
}
