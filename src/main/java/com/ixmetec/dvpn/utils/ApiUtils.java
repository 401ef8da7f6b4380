/*
 * Loads the app's remote configuration at startup and reports completion to the hosting activity
 * through ApiCallbacks. ApiHandler builds a base URL for the current level, and GetApis sends two
 * parallel GET requests, one for app details and one for file details. Any failure moves to the
 * next level, and the last level falls back to copies saved in SharedPreferences or shows a retry
 * dialog. Each parser writes its answer into AppData and its own preferences file; whichever
 * parser finishes second either starts the account check, when a user_id is stored, or ends the
 * job. The account check writes the server's user fields to settings_data and then continues,
 * opens the device list, or shows an expiry or logout dialog.
 */
package com.ixmetec.dvpn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixmetec.dvpn.BuildConfig;
import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.interfaces.ApiCallbacks;
import com.ixmetec.dvpn.ui.DeviceList;
import com.ixmetec.dvpn.ui.HomeFragment;
import com.ixmetec.dvpn.ui.LoginActivity;
import com.ixmetec.dvpn.ui.MainActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance drives one startup sequence; APP_API_LEVEL, the two "Def" sentinels, isLoadFromSave
 * and authChecked carry state between the asynchronous callbacks, so callers should not share an
 * instance across unrelated rounds.
 */
public class ApiUtils {
    private final Context context;
    private final Activity activity;
    /**
     * Passed to onApiStateChanged at the start of every network round, so the host can show a busy
     * state.
     */
    public static final int SEND_REQUEST = 564154;

    /**
     * The three levels are only compared for equality: levels 1 and 2 each name a remote base URL,
     * and level 3 means no network source is left.
     */
    private static final int API_REQUEST_LEVEL_1 = 14645;
    private static final int API_REQUEST_LEVEL_2 = 14545;
    private static final int API_REQUEST_LEVEL_3 = 14445;

    /**
     * Starts at level 1; changeApiLevel moves it forward and retryFromFirstLevel puts it back.
     */
    private int APP_API_LEVEL = API_REQUEST_LEVEL_1;

    private ApiCallbacks apiCallbacks;
    private SharedPreferences settings_data;

    /**
     * "Def" means that part has not been parsed successfully yet; each parser checks the other's
     * sentinel to learn whether it finished second.
     */
    private String AppDetail = "Def";
    private String FileDetail = "Def";
    private DeviceList devicelist;

    /**
     * Set by loadAllDetailsFromSave and never cleared here; while true, CheckUserAUTH finishes
     * without contacting the server.
     */
    private boolean isLoadFromSave = false;

    /**
     * Constructing does no network work; the caller starts the sequence with ApiHandler or
     * loadAllDetailsFromSave.
     */
    public ApiUtils(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.devicelist = new DeviceList(activity);
        InitApiUtils();
    }

    private void InitApiUtils() {
        // The context must implement ApiCallbacks, or this cast throws ClassCastException while
        // the object is being constructed.
        apiCallbacks = (ApiCallbacks) context;
        settings_data = context.getSharedPreferences("settings_data", Context.MODE_PRIVATE);

        SharedPreferences nal_config = context.getSharedPreferences("NALs", Context.MODE_PRIVATE);

        try {
            // When no NALs data is stored, the default "def" is not a JSON object, so
            // JSONException is logged and the AppData URL fields keep their earlier values; if
            // only a later key is missing, the assignments before it have already happened.
            JSONObject obj = new JSONObject(nal_config.getString("data", "def"));
            AppData.API_LEVEL_1_URL = obj.getString("nal1");
            AppData.API_LEVEL_2_URL = obj.getString("nal2");
            AppData.API_LEVEL_GIT_URL = obj.getString("nalg");
        } catch (JSONException e) {
            Log.e("StarterError", e.toString());
        }
    }

    /**
     * Picks the source for the current level: levels 1 and 2 rebuild both URLs and go to the
     * network, and level 3 uses saved data or asks the user.
     */
    public void ApiHandler() {
        if (APP_API_LEVEL == API_REQUEST_LEVEL_1) {
            // Both URLs get the same decrypted base and query prefix; GetApis tells the two
            // requests apart by the operation name it appends.
            AppData.tmp_AppDetails_url =
                    Crypto.DecryptThis(AppData.API_LEVEL_1_URL)
                            + "?" + Utils.p
                            + Utils.p2
                            + Utils.p3
                            + Utils.p1;
            AppData.tmp_FileDetails_url =
                    Crypto.DecryptThis(AppData.API_LEVEL_1_URL)
                            + "?" + Utils.p
                            + Utils.p2
                            + Utils.p3
                            + Utils.p1;

            Log.e("API_STATUS", "GETTING LEVEL1 API");
            GetApis();
        } else if (APP_API_LEVEL == API_REQUEST_LEVEL_2) {
           AppData.tmp_AppDetails_url =
                    Crypto.DecryptThis(AppData.API_LEVEL_2_URL)
                            + "?" + Utils.p
                            + Utils.p2
                            + Utils.p3
                            + Utils.p1;
            AppData.tmp_FileDetails_url =
                    Crypto.DecryptThis(AppData.API_LEVEL_2_URL)
                            + "?" + Utils.p
                            + Utils.p2
                            + Utils.p3
                            + Utils.p1;
            Log.e("API_STATUS", "GETTING LEVEL2 API");
            GetApis();
        } else if (APP_API_LEVEL == API_REQUEST_LEVEL_3) {
            Log.e("API_STATUS", "GETTING LEVEL3 API");
            // A missing isFirstOpen key counts as true, so saved copies are used only after
            // something has stored false there; otherwise a cancelable retry or exit dialog
            // appears.
            boolean isFirstOpen = settings_data.getBoolean("isFirstOpen", true);

            if (!isFirstOpen) {
                Log.e("isFirstOpen", "isFirstOpen");
                loadAllDetailsFromSave();
            } else {
                showGetApiErrorDialog(context.getString(R.string.connection_error), context.getString(R.string.connection_error_text), false);
                Log.d("APIUTILS_API_HANDLER", "HERE");
            }
        }
    }

    private void GetApis() {
        // Fires before the connectivity check, so the host sees a request state even when the
        // round stops right away for lack of network.
        apiCallbacks.onApiStateChanged(SEND_REQUEST);

        boolean isConnected = new Utils.CheckInternetConnection().netCheck(context);

        // When offline, the level does not advance; the dialog's Retry starts again from level 1.
        if (!isConnected) {
            showGetApiErrorDialog(context.getString(R.string.connection_error), context.getString(R.string.connection_error_text), false);
            Log.d("APIUTILS_GET_API", "HERE");
            return;
        }


        // A new queue per round, shared by both requests, so one request's error handler can
        // cancel its sibling.
        RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest appDetailsRequest = new StringRequest(Request.Method.GET,
                AppData.tmp_AppDetails_url + "GETAPPDETAILS",
                response -> {
                    SetAppdetails(response);
                    // Clearing the cache after a success keeps a later round from being answered
                    // with this stored response.
                    queue.getCache().clear();
                },
                error -> {
                    Log.e("AppDetailsVolleyError", error.toString());
                    try {
                        queue.stop();
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                    // The other answer is dropped, so a failed round changes the level once.
                    queue.cancelAll(request -> true);
                    changeApiLevel();

                });

        // generateStatics runs while this URL is built, so its counters are reset even when the
        // request later fails.
        StringRequest fileDetailsRequest = new StringRequest(Request.Method.GET,
                AppData.tmp_FileDetails_url + "GETFILEDETAILS" + generateStatics(),
                response -> {
                    SetFiledetails(response);
                    queue.getCache().clear();
                },
                error -> {
                    // Unlike the app-details error handler, this one does not stop the queue
                    // before cancelling.
                    Log.e("FileDetailsVolleyError", error.toString());
                    queue.cancelAll(request -> true);
                    changeApiLevel();
                });

        // With a 15000 ms timeout, one retry and backoff multiplier 1, the retry's timeout grows
        // to 15000 + 15000 = 30000 ms, so one request can take about 45 s before its error handler
        // changes the level.
        appDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        fileDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));

        // Both requests run in parallel and may finish in either order, which is why each parser
        // checks the other's sentinel.
        queue.add(appDetailsRequest);
        queue.add(fileDetailsRequest);
    }

    /**
     * Moves 1 to 2 and 2 to 3 and then runs ApiHandler again; at level 3 nothing happens, so a
     * late error cannot go further.
     */
    private void changeApiLevel() {
        if (APP_API_LEVEL == API_REQUEST_LEVEL_1) {
            APP_API_LEVEL = API_REQUEST_LEVEL_2;
            ApiHandler();
        } else if (APP_API_LEVEL == API_REQUEST_LEVEL_2) {
            APP_API_LEVEL = API_REQUEST_LEVEL_3;
            ApiHandler();
        }
    }

    /**
     * Only the level is reset; the sentinels and isLoadFromSave keep the values left by earlier
     * rounds.
     */
    private void retryFromFirstLevel() {
        APP_API_LEVEL = API_REQUEST_LEVEL_1;
        ApiHandler();
    }

    /**
     * Feeds the saved copies through the same parsers as network answers; a missing copy reads as
     * "def", fails to parse, and shows the assemble-error dialog.
     */
    public void loadAllDetailsFromSave() {
        // Set before parsing so the CheckUserAUTH call that the parsers make finishes at once
        // instead of sending a request.
        isLoadFromSave = true;

        SharedPreferences appdetails = context.getSharedPreferences("appdetails", Context.MODE_PRIVATE);
        SharedPreferences filedetails = context.getSharedPreferences("filedetails", Context.MODE_PRIVATE);

        String TmpAppDetails = appdetails.getString("data", "def");
        // App details are parsed first, so on a clean run SetAppdetails sees FileDetail still
        // "Def" and stops, and SetFiledetails then finds AppDetail set and runs the final step.
        SetAppdetails(TmpAppDetails);

        Log.e("STARTAPP", "loadAllDetailsFromSave");

        String TmpFileDetails = filedetails.getString("data", "def");
        SetFiledetails(TmpFileDetails);
    }


    /**
     * With the load-from-save option, the dialog has three buttons and cannot be dismissed;
     * without it, the dialog is cancelable, and dismissing it starts nothing further.
     */
    private void showGetApiErrorDialog(String title, String message, boolean showLoadFromSaveButton) {
        if (showLoadFromSaveButton) {
            new AlertDialog.Builder(context, R.style.darkDialogs)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.retry, (dialog, which) -> retryFromFirstLevel())
                    .setNeutralButton(R.string.load_from_save, (dialog, which) -> loadAllDetailsFromSave())
                    .setNegativeButton(R.string.exit, (dialog, which) -> activity.finish())
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            new AlertDialog.Builder(context, R.style.darkDialogs)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.retry, (dialog, which) -> retryFromFirstLevel())
                    .setNegativeButton(R.string.exit, (dialog, which) -> activity.finish())
                    .setCancelable(true)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }

    }


    /**
     * Expects {"Files":[{"id","file","CertFile"},...]}; entries are keyed by id, so a repeated id
     * overwrites the earlier one, and entries added before a failing element stay in the maps.
     */
    private void SetFiledetails(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONArray fileArray = responseObject.getJSONArray("Files");
            for (int i = 0; i < fileArray.length(); i++) {
                JSONObject jobj = fileArray.getJSONObject(i);
                AppData.FileDetailsMap.put(jobj.getString("id"), jobj.getString("file"));
                AppData.CertDetailsMap.put(jobj.getString("id"), jobj.getString("CertFile"));
            }

            // The response is kept and saved only after the whole array has parsed, so a failed
            // answer never replaces a good saved copy.
            FileDetail = response;
            SharedPreferences filedetails = context.getSharedPreferences("filedetails", Context.MODE_PRIVATE);
            filedetails.edit().putString("data", FileDetail).apply();


        } catch (JSONException e) {
            // Load-from-save is offered only when isFirstOpen is stored as false.
            showGetApiErrorDialog(context.getString(R.string.config_assemble_error), context.getString(R.string.connection_error_text), !settings_data.getBoolean("isFirstOpen", true));
            Log.e("FileDetailsJSONError", e.toString());
            Log.e("FileDetailsJSONError", response);
            return;
        }

        // Only the second parser to succeed continues; if app details failed, AppDetail stays
        // "Def" and this path stops here.
        if (!AppDetail.equals("Def")) {
            if (settings_data.contains("user_id")) {
                Log.e("STARTAPP", "SetFiledetails");
                // The stored credentials are encrypted, so they are decrypted before CheckUserAUTH
                // puts them into the request.
                CheckUserAUTH(Crypto.DecryptThis(settings_data.getString("username", "null")),
                        Crypto.DecryptThis(settings_data.getString("password", "null")));
            } else {
                ApiJobFinished();
            }
        }
    }

    /**
     * Avoids repeating the maker: manufacturer "Acme", model "Acme X1", release "13" gives "Acme
     * X1(13)", while model "X1" gives "Acme X1(13)" through the second branch.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model + "(" + Build.VERSION.RELEASE + ")";
        } else {
            return manufacturer + " " + model + "(" + Build.VERSION.RELEASE + ")";
        }
    }

    /**
     * Builds a string of &key=value pairs, encrypts the whole string and returns it as one STATICS
     * parameter added to the file-details URL.
     */
    private String generateStatics() {

        // Other Params Adder
        String CV = BuildConfig.VERSION_NAME;
        String PN = BuildConfig.APPLICATION_ID;
        SharedPreferences customDialogPrefs = context.getSharedPreferences("CustomDialogPrefsV2", Context.MODE_PRIVATE);
        // Defaults to false when the flag was never stored.
        String GS = "&GS=" + customDialogPrefs.getBoolean("isUserReviewedInGooglePlay", false);
        // Sends the previous reset time, which is 0 on the first report, before the line below
        // overwrites it.
        String LRS = "&LRS=" + settings_data.getLong("LastResetStatics", 0);
        String DCID = "&DCID=" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String DCM = "&DCM=" + getDeviceName();
        String DCSDK = "&DCSDK=" + Build.VERSION.SDK_INT;
        String DCS = "&DCS=" + Build.DISPLAY;
        String CS = "&CS=" + settings_data.getInt("ConnectionSuccess", 0);
        String CE = "&CE=" + settings_data.getInt("ConnectionProblem", 0);

        // Seconds since the epoch; the counters were read above, so resetting them now means each
        // report covers only the period since the last request.
        long CurrentTime = System.currentTimeMillis() / 1000L;
        settings_data.edit().putLong("LastResetStatics", CurrentTime).apply();
        settings_data.edit().putInt("ConnectionSuccess", 0).apply();
        settings_data.edit().putInt("ConnectionProblem", 0).apply();
        // With no prior report the text looks like "&CV=<version>&PN=<id>&GS=false&LRS=0&..."
        // followed by the counters and the release name.
        String ParamsRoot = "&CV=" + CV + "&PN=" + PN + GS + LRS + DCID + DCM + DCSDK + DCS + CS + CE + "&rn=" + AppData.ReleaseName;
        return "&STATICS=" + Crypto.EncryptThis(ParamsRoot);
    }

    /**
     * Required top-level fields use getString or getJSONObject, so a missing one jumps to the
     * outer JSONException handler; blockedapp and freeservers have their own handlers, so fields
     * set before them remain in AppData.
     */
    private void SetAppdetails(String response) {

        try {
            JSONObject responseObject = new JSONObject(response);
            AppData.AboutUs = responseObject.getString("about_us");

            // These link and id fields arrive encrypted and are decrypted before being stored;
            // about_us is stored as received.
            AppData.Telegram_Channel_Id = Crypto.DecryptThis(responseObject.getString("telegram_channel_id"));
            AppData.Telegram_Support_Id = Crypto.DecryptThis(responseObject.getString("telegram_support_id"));

            AppData.Buy_Acc_Url = Crypto.DecryptThis(responseObject.getString("buy_acc_link"));
            AppData.Test_Acc_Url = Crypto.DecryptThis(responseObject.getString("test_acc_link"));
            AppData.Recharge_Acc_Url = Crypto.DecryptThis(responseObject.getString("recharge_acc_link"));
            AppData.Instagram_link = Crypto.DecryptThis(responseObject.getString("instagram_link"));

            AppData.FAQList = responseObject.getJSONObject("faq");
            // The server default applies only when the user has not chosen protocol_type; branches
            // are tested in order and the first substring match wins, a protocol_Chiesel match
            // selects the OpenVPN steps and name, and no match leaves both AppData values
            // unchanged.
            if (!settings_data.contains("protocol_type")) {
                if (responseObject.getString("defaultprotocol").contains(activity.getString(R.string.protocol_OpenVPN))) {
                    AppData.CONNECTION_STEPS = AppData.OPENVPN_CONNECT;
                    AppData.defaultProtocol = context.getString(R.string.protocol_OpenVPN);
                } else if (responseObject.getString("defaultprotocol").contains(activity.getString(R.string.protocol_Cisco))) {
                    AppData.CONNECTION_STEPS = AppData.CISCO_CONNECT;
                    AppData.defaultProtocol = context.getString(R.string.protocol_Cisco);
                } else if (responseObject.getString("defaultprotocol").contains(activity.getString(R.string.protocol_IKev2))) {
                    AppData.CONNECTION_STEPS = AppData.IKEV2_CONNECT;
                    AppData.defaultProtocol = context.getString(R.string.protocol_IKev2);
                } else if (responseObject.getString("defaultprotocol").contains(activity.getString(R.string.protocol_Chiesel))) {
                    AppData.CONNECTION_STEPS = AppData.OPENVPN_CONNECT;
                    AppData.defaultProtocol = context.getString(R.string.protocol_OpenVPN);
                } else if (responseObject.getString("defaultprotocol").contains(activity.getString(R.string.protocol_Warp))) {
                    AppData.CONNECTION_STEPS = AppData.WARP_CONNECT;
                    AppData.defaultProtocol = context.getString(R.string.protocol_Warp);
                } else if (responseObject.getString("defaultprotocol").contains(activity.getString(R.string.protocol_V2ray))) {
                    AppData.CONNECTION_STEPS = AppData.V2RAY_CONNECT;
                    AppData.defaultProtocol = context.getString(R.string.protocol_V2ray);
                } else if (responseObject.getString("defaultprotocol").contains(activity.getString(R.string.protocol_WireGuard))) {
                    AppData.CONNECTION_STEPS = AppData.WIREGUARD_CONNECT;
                    AppData.defaultProtocol = context.getString(R.string.protocol_WireGuard);
                }

            } else {
                // protocol_type is stored as text holding an int, and its default is
                // lastConnectedProtocol, which itself defaults to OPENVPN_CONNECT; non-numeric
                // text makes parseInt throw NumberFormatException, which the JSONException handler
                // below does not catch.
                AppData.CONNECTION_STEPS = Integer.parseInt(settings_data.getString("protocol_type",
                        String.valueOf(settings_data.getInt("lastConnectedProtocol", AppData.OPENVPN_CONNECT))));
            }


            // All ten keys are required and each is copied as a string under the same name, except
            // that the outer object is read under the key customdialogstatus.
            JSONObject jobj = responseObject.getJSONObject("customdialogstatus");
            AppData.CustomDialogDetailsMap.put("customdialogstatus", jobj.getString("customdialogstatus"));
            AppData.CustomDialogDetailsMap.put("customdialogid", jobj.getString("customdialogid"));
            AppData.CustomDialogDetailsMap.put("customdialogtitle", jobj.getString("customdialogtitle"));
            AppData.CustomDialogDetailsMap.put("customdialogdescription", jobj.getString("customdialogdescription"));
            AppData.CustomDialogDetailsMap.put("customdialogbuttontext", jobj.getString("customdialogbuttontext"));
            AppData.CustomDialogDetailsMap.put("customdialogbuttonlink", jobj.getString("customdialogbuttonlink"));
            AppData.CustomDialogDetailsMap.put("customdialogtime", jobj.getString("customdialogtime"));
            AppData.CustomDialogDetailsMap.put("customdialogstarttime", jobj.getString("customdialogstarttime"));
            AppData.CustomDialogDetailsMap.put("customdialogusesteps", jobj.getString("customdialogusesteps"));
            AppData.CustomDialogDetailsMap.put("forceshowcustomdialog", jobj.getString("forceshowcustomdialog"));

            JSONObject updateobj = responseObject.getJSONObject("updatedetails");
            AppData.AppUpdateDetailsMap.put("AppUpdateVersion", updateobj.getString("updateversion"));
            AppData.AppUpdateDetailsMap.put("AppUpdateSize", updateobj.getString("updatesize"));
            AppData.AppUpdateDetailsMap.put("AppUpdateText", updateobj.getString("updatedescription"));
            AppData.AppUpdateDetailsMap.put("AppUpdateTitle", updateobj.getString("updatetitle"));
            AppData.AppUpdateDetailsMap.put("AppUpdateUrl", updateobj.getString("updatelink"));
            AppData.AppUpdateDetailsMap.put("isAppUpdateForced", updateobj.getString("ForcedUpdate"));

            if (responseObject.getString("popupstatus").equals("true")) {
                // The Handler posts to the current thread's looper, so PopupUtils is built after
                // this parse returns, while ShowPopup is set straight away.
                new Handler().post(() -> new PopupUtils(context));
                AppData.ShowPopup = true;
            }

            if (responseObject.getString("login").equals("true")) {
                // This method only ever sets LoginRequired to true; it is never cleared here.
                settings_data.edit().putBoolean("LoginRequired", true).apply();

            }


            try {
                // For each entry, every installed package whose name contains the entry's "app"
                // text is added, except this app; a package matched by two entries is added twice,
                // and a missing key shows the error dialog while parsing goes on.
                JSONArray blockedAppArray = responseObject.getJSONArray("blockedapp");
                for (int i = 0; i < blockedAppArray.length(); i++) {
                    JSONObject jsonObject = blockedAppArray.getJSONObject(i);
                    final PackageManager pm = context.getPackageManager();
                    List<PackageInfo> packages = pm.getInstalledPackages(0);


                    for (int ii = 0; ii < packages.size(); ii++) {
                        PackageInfo packageInfo = packages.get(ii);

                        if ((!BuildConfig.APPLICATION_ID.equals(packageInfo.applicationInfo.packageName)) &&
                                (packageInfo.applicationInfo.packageName.contains(jsonObject.getString("app")))) {
                            AppData.DefaultBlockedAppsArray.add(packageInfo.applicationInfo.packageName);
                        }
                    }

                }
            } catch (Exception e) {
                Log.e("Error in blockedapp", e.toString());
                showGetApiErrorDialog(context.getString(R.string.config_assemble_error), context.getString(R.string.connection_error_text), !settings_data.getBoolean("isFirstOpen", true));
            }


            try {
                JSONArray freeserversArray = responseObject.getJSONArray("freeservers");
                // NumberOfServers is set before the loop, so it counts all entries even when a
                // later row fails.
                AppData.NumberOfServers = freeserversArray.length();
                // Row i gets columns 0, 1, 2, 3, 5, 6, 7 and 9; columns 4 and 8 are not written
                // here, and an entry past the array's row count throws into the catch below.
                for (int i = 0; i < AppData.NumberOfServers; i++) {
                    JSONObject jsonObject = freeserversArray.getJSONObject(i);

                    // A server name that contains this fixed text gets that same text in the image
                    // column instead of serverimagename.
                    if (jsonObject.getString("servername").contains("اتصال هوشمند")) {
                        AppData.ServerArray[i][2] = "اتصال هوشمند";
                    } else {
                        AppData.ServerArray[i][2] = jsonObject.getString("serverimagename");
                    }
                    AppData.ServerArray[i][0] = jsonObject.getString("serverid");
                    AppData.ServerArray[i][1] = jsonObject.getString("servername");
                    AppData.ServerArray[i][3] = jsonObject.getString("serversignal");
                    AppData.ServerArray[i][5] = jsonObject.getString("serverusername");
                    AppData.ServerArray[i][6] = jsonObject.getString("serverpassword");
                    AppData.ServerArray[i][7] = jsonObject.getString("protocols");
                    AppData.ServerArray[i][9] = jsonObject.getString("servergroup");
                }
                // The answer is kept and saved only when freeservers parsed, so a blockedapp
                // failure still saves it but a server failure does not.
                AppDetail = response;
                SharedPreferences appdetails = context.getSharedPreferences("appdetails", Context.MODE_PRIVATE);
                appdetails.edit().putString("data", AppDetail).apply();

            } catch (Exception e) {
                Log.e("Error in freeservers", e.toString());
                showGetApiErrorDialog(context.getString(R.string.config_assemble_error), context.getString(R.string.connection_error_text), !settings_data.getBoolean("isFirstOpen", true));
            }
        } catch (JSONException e) {
            Log.e("AppDetailsJSONError", e.toString());
            showGetApiErrorDialog(context.getString(R.string.config_assemble_error), context.getString(R.string.connection_error_text), !settings_data.getBoolean("isFirstOpen", true));
        }

        // Reached even after the handlers above ran; only FileDetail decides whether the auth
        // check or the finish follows.
        if (!FileDetail.equals("Def")) {
            if (settings_data.contains("user_id")) {
                Log.e("STARTAPP", "SetAppdetails");
                CheckUserAUTH(Crypto.DecryptThis(settings_data.getString("username", "null")),
                        Crypto.DecryptThis(settings_data.getString("password", "null")));
            } else {
                ApiJobFinished();
            }
        }

    }

    /**
     * Final step of a round, reached from the parsers, CheckUserAUTH and isUserAuthOk; it always
     * ends in onApiJobFinished.
     */
    public void ApiJobFinished() {
        boolean isFirstOpen = settings_data.getBoolean("isFirstOpen", true);

        if (!isFirstOpen) {
            apiCallbacks.onApiJobFinished();
        } else {
            apiCallbacks.onApiJobFinished();
        }
    }

    /**
     * Allows one auth request per instance; only a network error in that request clears it.
     */
    private boolean authChecked = false;

    /**
     * Sends AUTH with the URL-encoded user and pass added to the app-details base URL, and hands
     * the answer to isUserAuthOk.
     */
    public void CheckUserAUTH(String user, String pass) {
        if (authChecked) {
            return;
        }
        // Set here, so the second details answer of a round makes no second check.
        authChecked = true;

        Log.e("CheckUserAUTH", "HERE");
        // On the saved-data path, the user fields left by the last online check are trusted as
        // they are, and the round ends without a request.
        if (!isLoadFromSave) {
            RequestQueue queue = Volley.newRequestQueue(activity);

            StringRequest request = new StringRequest(Request.Method.GET,
                    AppData.tmp_AppDetails_url + "AUTH&user=" + Uri.encode(user) + "&pass=" + Uri.encode(pass),
                    response -> isUserAuthOk(response, user, pass),
                    error -> {
                        Log.e("AppDetailsVolleyError", error.toString());
                        // Cleared on a network error so that a Retry round can send the check
                        // again.
                        authChecked = false;
                        showGetApiErrorDialog(context.getString(R.string.connection_error), context.getString(R.string.connection_error_text), !settings_data.getBoolean("isFirstOpen", true));
                    });

            request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));

            queue.add(request);


        } else {
            ApiJobFinished();
        }
    }

    /**
     * Sets authChecked again so that no later call can send a second request after an answer has
     * arrived.
     */
    private void isUserAuthOk(String response, String user, String pass) {
        authChecked = true;
        try {
            JSONObject JObject = new JSONObject(response);
            boolean ok = setUserDetails(JObject, user, pass);

            if (ok) {

                // -10 marks a missing key. The value 0 lets this device continue only if its key
                // appears in the stored device list, a negative value always opens the device
                // list, and a positive value finishes; for example, 0 with a list holding this
                // device's key finishes.
                int remainDevice = settings_data.getInt("remain_device", -10);
                if (remainDevice == 0) {
                    String DevicesJsonArray = settings_data.getString("devices_list", "-1");
                    // The test is a substring search in the raw JSON text of the device list, not
                    // a parsed lookup.
                    if (!DevicesJsonArray.contains(getUniqueKey())) {
                        // This device can't connect
                        Toast.makeText(context, R.string.device_full, Toast.LENGTH_SHORT).show();
                        devicelist.showDialog(user, pass);

                    } else {
                        ApiJobFinished();
                    }
                } else if (remainDevice < 0) {
                    Toast.makeText(context, R.string.device_full, Toast.LENGTH_SHORT).show();
                    devicelist.showDialog(user, pass);


                } else {
                    ApiJobFinished();
                }
            } else {
                // setUserDetails stores isExpired as true only for a successful but expired
                // account, so a non-success status always reaches the account-error dialog.
                if (settings_data.getBoolean("isExpired", false)) {
                    expiredDialog();
                } else {
                    new AlertDialog.Builder(context, R.style.darkDialogs)
                            .setTitle("خطای حساب کاربری")
                            .setMessage("این حساب کاربری دارای خطا میباشد؛ ممکن است تاریخ انقضای حساب گذشته باشد یا اینکه حساب حذف شده باشد.")
                            .setPositiveButton(R.string.logout, (dialog, which) -> {
                                // Clearing removes every settings_data key, including credentials
                                // and isFirstOpen, before the login screen opens.
                                settings_data.edit().clear().apply();
                                activity.finish();
                                context.startActivity(new Intent(context, LoginActivity.class));
                            })
                            .setNegativeButton(R.string.exit, (dialog, which) -> activity.finish())
                            .setCancelable(false).show();
                }
            }
        } catch (Exception e) {
            // Catches missing keys and number errors from setUserDetails as well as JSON errors;
            // this dialog never offers load-from-save.
            Log.e("isUserAuthOk", e.toString());

            showGetApiErrorDialog(context.getString(R.string.config_assemble_error), context.getString(R.string.connection_error_text), false);
        }

    }

    /**
     * Returns true only when STATUS is "SUCCESS" and isExpired is false. Credentials and user_id
     * are stored encrypted and the other fields as text; the strict getString and getBoolean below
     * run after apply, so the saved fields stay even if they throw.
     */
    public boolean setUserDetails(JSONObject obj, String user, String pass) throws org.json.JSONException {
        boolean userOk = false;
        SharedPreferences.Editor editor = settings_data.edit();
        if (obj.getString("STATUS").equals("SUCCESS")) {
            editor.putString("username", Crypto.EncryptThis(user));
            editor.putString("password", Crypto.EncryptThis(pass));
            editor.putString("user_id", Crypto.EncryptThis(obj.optString("user_id", "0")));
            editor.putString("creation_date", obj.optString("creation_date", ""));
            editor.putString("first_login_date", obj.optString("first_login_date", ""));
            editor.putString("exp_date", obj.optString("exp_date", ""));
            editor.putString("credit", obj.optString("credit", "0"));
            editor.putString("group_name", obj.optString("group_name", "user"));
            editor.putString("remain_days", obj.optString("remain_days", "0"));
            // A non-numeric remain_device makes parseInt throw before apply, so none of this
            // answer's fields are saved.
            editor.putInt("remain_device", Integer.parseInt(obj.optString("remain_device", "0")));
            editor.putString("devices_list", obj.optString("devices", "[]"));
            editor.putBoolean("isExpired", obj.optBoolean("isExpired", false));
            editor.putString("remain_traffic", obj.optString("remain_traffic", "0"));
            editor.apply();

            AppData.GroupName = obj.getString("group_name");
            userOk = true;
            boolean isExpired = obj.getBoolean("isExpired");
            if (isExpired) {
                userOk = false;
            }

        } else {
            // A non-success answer only clears the expiry flag, which routes isUserAuthOk to the
            // general account dialog.
            editor.putBoolean("isExpired", false).apply();
        }

        return userOk;
    }

    /**
     * None of the three buttons keep the dialog open; logout and exit also stop the VPN when the
     * context is MainActivity.
     */
    public void expiredDialog() {
        new AlertDialog.Builder(context, R.style.darkDialogs)
                .setTitle("اتمام سرویس")
                .setMessage("این سرویس به اتمام رسیده است لطفا برای تمدید یا خرید سرویس جدید اقدام کنید")
                .setPositiveButton(R.string.logout, (dialog, which) -> {
                    // delDevice reads the stored username while building its URL, so it must run
                    // before the preferences are cleared.
                    delDevice();
                    settings_data.edit().clear().apply();
                    stopVPNFromFragment();
                    activity.finish();
                    context.startActivity(new Intent(context, LoginActivity.class));
                })
                .setNegativeButton(R.string.exit, (dialog, which) -> {
                    stopVPNFromFragment();
                    activity.finish();
                })
                .setNeutralButton("تمدید", (dialog, which) -> {
                    // If no activity can handle the link, the exception is logged and nothing else
                    // happens.
                    if (!AppData.Recharge_Acc_Url.contains("-1")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(AppData.Recharge_Acc_Url));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Sends DELDEVICE with the decrypted stored username and this device's key; any answer shows
     * the removal toast without checking its content, and errors are only logged.
     */
    public void delDevice() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("settings_data", Context.MODE_PRIVATE);
        RequestQueue queue = Volley.newRequestQueue(context);

        // The URL is built here, when the request is created, so clearing the preferences right
        // after the call does not change it.
        StringRequest request = new StringRequest(Request.Method.GET,
                AppData.tmp_AppDetails_url + "DELDEVICE&user=" + Uri.encode(Crypto.DecryptThis(sharedPreferences.getString("username", "Unknown"))) +
                        "&device=" + Uri.encode(getUniqueKey()),
                response -> {
                    Toast.makeText(context, R.string.remove_device, Toast.LENGTH_SHORT).show();
                },
                error -> Log.e("AppDetailsVolleyError", error.toString()));

        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));

        queue.add(request);
    }


    /**
     * Format "<ANDROID_ID>_<MANUFACTURER>-<MODEL>", for example "1a2b_Acme-X1"; isUserAuthOk looks
     * for this same text in the device list, so both uses depend on it staying identical.
     */
    public String getUniqueKey() {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;

        return ANDROID_ID + "_" + MANUFACTURER + "-" + MODEL;
    }

    public void stopVPNFromFragment() {
        // Main's fragments carry no tag, so the static stop is called whenever Main is the context.
        if (context instanceof MainActivity) {
            HomeFragment.stopVpn(context);
        } else {
            // For any other context, the VPN is left running and only a log line is written.
            Log.e("SomeOtherClass", "Context is not an instance of MainActivity.");
        }
    }

}
