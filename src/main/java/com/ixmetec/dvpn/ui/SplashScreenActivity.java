package com.ixmetec.dvpn.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.interfaces.ApiCallbacks;
import com.ixmetec.dvpn.model.Helper;
import com.ixmetec.dvpn.model.Server;
import com.ixmetec.dvpn.utils.ApiUtils;
import com.ixmetec.dvpn.utils.AppData;
import com.ixmetec.dvpn.utils.CheckRoot;
import com.ixmetec.dvpn.utils.Crypto;
import com.ixmetec.dvpn.utils.SharedPreference;
import com.ixmetec.dvpn.utils.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blongho.country_data.World;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import sp.openconnect.core.FragCache;
import sp.openconnect.core.ProfileManager;

/**
 * Splash screen that blocks rooted devices, loads server data through ApiUtils, then opens
 * WelcomeActivity on first run or MainActivity otherwise. ApiUtils reports back through
 * onApiJobFinished.
 */
public class SplashScreenActivity extends AppCompatActivity implements ApiCallbacks {

    // Initialization of Helper class instance, containing useful functions for this project
    private static final Helper helper = new Helper();

    // Initialization of APIUtil
    private ApiUtils apiUtils;

    // Initialization of CheckRoot class instance, containing useful functions to check for presence of root on Device
    private static final CheckRoot checkRoot = new CheckRoot();

    // Initialization of Preference & SharedPreference class instances
    private SharedPreference preference;
    private SharedPreferences settings_data;

    // Start Processing Task
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout Binding
        setContentView(R.layout.activity_splash_screen);

        // check if device is rooted or not
        if (checkRoot.isDeviceRooted() || checkRoot.checkRootMethod2()) {

            // the app doesn't run on rooted devices
            helper.showSnackbar(findViewById(android.R.id.content), "این برنامه روی دستگاه‌های روت‌شده قابل اجرا نیست.");
            // Finishes once the snackbar has been read; no API call or navigation happens on a
            // rooted device.
            new Handler().postDelayed(this::finish, 2000);
        } else {

            // device isn't rooted, get servers data from api (or from saved data when coming from the disconnect button)
            Handler handler = new Handler();
            // A no-arg Handler is bound to the main looper, so this runs after onCreate returns
            // and the layout is in place.
            handler.post(() -> {
                apiUtils = new ApiUtils(SplashScreenActivity.this, SplashScreenActivity.this);
                Intent currentIntent = getIntent();
                try {
                    // A launch from the disconnect button reuses saved details instead of calling
                    // the API again.
                    if (Objects.equals(currentIntent.getAction(), "FROM_DISCONNECT_BTN")) {
                        apiUtils.loadAllDetailsFromSave();
                    } else {
                        apiUtils.ApiHandler();
                    }
                } catch (Exception ex) {
                    // Any failure, including one from loading saved details, falls back to a fresh
                    // API call.
                    apiUtils.ApiHandler();
                }
            });

        }
    }

    /**
     * Runs only from onApiJobFinished, so the AppData server and FAQ fields are filled before they
     * are read here.
     */
    private void InitializeSome() {

        // Initialize the Profile Manager
        ProfileManager.init(getApplicationContext());

        // Initialize Fragment Cache Class
        FragCache.init();

        // initialise the handler
        Handler handler = new Handler();

        // get the instance of Shared Preference
        settings_data = getSharedPreferences("settings_data", Context.MODE_PRIVATE);
        // A missing key counts as a first open. Nothing in this class writes it back to false.
        boolean isFirstOpenApp = settings_data.getBoolean("isFirstOpen", true);

        // if the application is being open for the first time, send user to Welcome Screen
        if (isFirstOpenApp) {

            // show a welcome snackbar
            helper.showSnackbar(findViewById(android.R.id.content), "اولین ورود، خوش آمدید!");

            // delay the WelcomeActivity launch
            handler.postDelayed(() -> {

                // send user to Welcome Activity
                Intent i = new Intent(SplashScreenActivity.this, WelcomeActivity.class);
                startActivity(i);

                // finish this activity to prevent backstacking on this screen
                finish();
            }, 2000);

        } else {

            // Initialize the preference, a wrapper around Shared Preference
            preference = new SharedPreference(SplashScreenActivity.this);

            // get server list from the api response
            AppData.serverLists = getServerList();

            // get list of server which suits selected protocol
            ArrayList<Server> protocolServers = new ArrayList<Server>();

            // Each CONNECTION_STEPS value from 1 to 6 matches one protocol string. Any other value
            // leaves protocolServers empty. The protocol test is a substring match on the server's
            // protocol list.
            for (int i = 0; i < AppData.serverLists.size(); i++) {
                // check if currently selected protocol is OpenVPN
                if (AppData.CONNECTION_STEPS == AppData.OPENVPN_CONNECT) {
                    if (AppData.serverLists.get(i).getProtocols().contains(getString(R.string.protocol_OpenVPN))) {
                        protocolServers.add(AppData.serverLists.get(i));
                    }
                }

                // check if currently selected protocol is Chiesel
                if (AppData.CONNECTION_STEPS == AppData.CHIESEL_CONNECT) {
                    if (AppData.serverLists.get(i).getProtocols().contains(getString(R.string.protocol_Chiesel))) {
                        protocolServers.add(AppData.serverLists.get(i));
                    }
                }

                // check if currently selected protocol is V2ray
                if (AppData.CONNECTION_STEPS == AppData.V2RAY_CONNECT) {
                    if (AppData.serverLists.get(i).getProtocols().contains(getString(R.string.protocol_V2ray))) {
                        protocolServers.add(AppData.serverLists.get(i));
                    }
                }

                // check if currently selected protocol is Cisco (Anyconnect)
                if (AppData.CONNECTION_STEPS == AppData.CISCO_CONNECT) {
                    if (AppData.serverLists.get(i).getProtocols().contains(getString(R.string.protocol_Cisco))) {
                        protocolServers.add(AppData.serverLists.get(i));
                    }
                }

                // check if selected protocol is IKeve V2
                if (AppData.CONNECTION_STEPS == AppData.IKEV2_CONNECT) {
                    if (AppData.serverLists.get(i).getProtocols().contains(getString(R.string.protocol_IKev2))) {
                        protocolServers.add(AppData.serverLists.get(i));
                    }
                }


                // check if selected protocol is WireGuard
                if (AppData.CONNECTION_STEPS == AppData.WIREGUARD_CONNECT) {
                    if (AppData.serverLists.get(i).getProtocols().contains(getString(R.string.protocol_WireGuard))) {
                        protocolServers.add(AppData.serverLists.get(i));
                    }
                }
            }

            // special case for Smart server, if V2ray is selected
            if (AppData.CONNECTION_STEPS == AppData.V2RAY_CONNECT) {
                Server smartServer = new Server("اتصال هوشمند", Utils.getImgURL(R.drawable.ic_star), "-gool", Utils.getImgURL(R.drawable.ic_signal_full), "", "", "", getString(R.string.protocol_V2ray), "", "اتصال هوشمند", AppData.GroupName);
                // Index 0 puts the smart entry ahead of every real V2ray server.
                protocolServers.add(0, smartServer);
            }


            // show protocol specific servers
            BottomSheetServersFragment.setServersLists(SplashScreenActivity.this, helper.filterServers(protocolServers), preference.getServer());

            // get help questions
            getHelpQuestion();

            // delay the MainActivity launch
            handler.postDelayed(() -> {

                settings_data = getSharedPreferences("settings_data", Context.MODE_PRIVATE);

                // send user to Main Activity
                Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(i);

                // finish this activity to prevent backstacking on this screen
                finish();
            }, 1000);
        }


        // Sent on both the first-open and returning paths. Failures are only logged and never
        // block navigation.
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String FirstLoginApi = AppData.tmp_AppDetails_url;
            String username = Crypto.DecryptThis(settings_data.getString("username", "Unknown"));

            // The username is URL-encoded as UTF-8 so reserved or non-ASCII characters survive in
            // the query. The checked encoding exception, and any decryption failure, land in the
            // catch below.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, FirstLoginApi + "FIRSTLOGIN&user=" + URLEncoder.encode(String.valueOf(username), "UTF-8"),
                    response -> {
                        Log.d("FIRST_LOGIN", "DONE");

                    },
                    error -> Log.e("FIRST_LOGIN", "PROBLEM"));

            // 15000 ms timeout with 1 retry, so at most two attempts in all.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    15000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            Log.d("FIRST_LOGIN_FAILED", ex.toString());
        }

    }


    /**
     * a function to get the list of servers from particular api response
     *
     * @return list of available server nodes
     */
    private ArrayList<Server> getServerList() {
        ArrayList<Server> servers = new ArrayList<>();
        // Expects ServerArray to hold at least NumberOfServers rows of at least 10 columns each.
        // Column 2 is the country code, used for the flag and passed again as the tenth argument.
        for (int row = 0; row < AppData.NumberOfServers; row++) {
            World.init(this);

            // Setting flag of the server's country
            String Server_Flag = String.valueOf(World.getFlagOf(AppData.ServerArray[row][2]));

            // Setting WifiLevel of Server
            String WifiLevel;
            // Column 3 grades the signal: "a" maps to good and "b" to normal. Anything else,
            // including null-free values like "c", maps to bad.
            switch (AppData.ServerArray[row][3]) {
                case "a":
                    WifiLevel = Utils.getImgURL(R.drawable.ic_good_wifi);
                    break;
                case "b":
                    WifiLevel = Utils.getImgURL(R.drawable.ic_normal_wifi);
                    break;
                default:
                    WifiLevel = Utils.getImgURL(R.drawable.ic_bad_wifi);
                    break;
            }

            // Setting IP of Server
            String Server_IP = AppData.ServerArray[row][4];

            // Setting Username for Server
            String Username = AppData.ServerArray[row][5];

            // Setting Password for Server
            String Password = AppData.ServerArray[row][6];

            // Setting supported protocols by server
            String protocols = AppData.ServerArray[row][7];

            // Setting up hosts for server
            String chisel_Host = AppData.ServerArray[row][8];

            // Argument order follows the Server constructor. Column 1 comes first and column 0
            // comes third, so the columns are not in array order.
            Server server = new Server(
                    AppData.ServerArray[row][1],
                    Server_Flag,
                    AppData.ServerArray[row][0],
                    WifiLevel,
                    Server_IP,
                    Username,
                    Password,
                    protocols,
                    chisel_Host,
                    AppData.ServerArray[row][2],
                    AppData.ServerArray[row][9]
            );
            // The row is added before the preference check, so a failure below never drops a
            // server from the list.
            servers.add(server);
            try {
                // Saves this row as the stored server when the first-open flag is set and column 7
                // contains defaultProtocol as a substring.
                if (preference.IsFirstTimeAppOpen() && AppData.ServerArray[row][7].contains(AppData.defaultProtocol)) {
                    preference.SetFirstTimeAppOpen();
                    Server firstServer = new Server(
                            AppData.ServerArray[row][1],
                            Server_Flag,
                            AppData.ServerArray[row][0],
                            WifiLevel,
                            Server_IP,
                            Username,
                            Password,
                            protocols,
                            chisel_Host,
                            AppData.ServerArray[row][2],
                            AppData.ServerArray[row][9]
                    );
                    preference.saveServer(firstServer);
                }
            } catch (NullPointerException e) {
                Log.e("SplashScreenActivity", "Preference is null: " + e.getMessage());
                helper.showSnackbar(findViewById(android.R.id.content), "خطا: تنظیمات بارگذاری نشدند.");
            }
        }
        return servers;
    }

    /**
     * Rebuilds questionsAndAnswers from FAQList. Each entry is a two-item list: question first,
     * then answer.
     */
    public void getHelpQuestion() {
        // initialise questions
        AppData.questionsAndAnswers = new ArrayList<>();

        String QuestionText, AnswerText;
        try {//iterating jsonObject
            Iterator<String> keys = AppData.FAQList.keys();

            // Loop until we reach the last key
            while (keys.hasNext()) {
                String currentKey = keys.next();

                // Get the JSON object associated with the current key
                JSONObject currentValue = AppData.FAQList.getJSONObject(currentKey);

                // Get the 'question' and 'answer' from the current JSON object
                QuestionText = currentValue.getString("question");
                AnswerText = currentValue.getString("answer");

                // add data into array list
                ArrayList<String> questions_list = new ArrayList<>();
                questions_list.add(QuestionText);
                questions_list.add(AnswerText);

                // add questions list to questions and answers
                AppData.questionsAndAnswers.add(questions_list);
            }
        } catch (JSONException e) {
            Log.e("GETFAQ", e.toString());
        }
    }

    @Override
    public void onApiJobFinished() {
        // call function when the api job is complete
        InitializeSome();
    }

    @Override
    public void onApiStateChanged(int state) {
        // called every time the api state changes; nothing to do here
    }
}
