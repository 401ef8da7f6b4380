/*
 * Runs the login screen: it restores saved credentials into the form, then checks the input and
 * sends a NEWDEVICE request to register this device. The STATUS in that reply becomes the shared
 * newDeviceResult, which user_check reads to decide whether to send the AUTH request or show the
 * device-list dialog. A successful AUTH reply sends the user to SplashScreenActivity. Both
 * requests go through one Volley queue, and one ProgressDialog stays up until the chain ends.
 * apiUtils is assigned only in a task posted from onCreate, and loginOnClick and user_check both
 * use it.
 */
package com.ixmetec.dvpn.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.databinding.ActivityLoginBinding;
import com.ixmetec.dvpn.interfaces.ApiCallbacks;
import com.ixmetec.dvpn.model.Helper;
import com.ixmetec.dvpn.utils.ApiUtils;
import com.ixmetec.dvpn.utils.AppData;
import com.ixmetec.dvpn.utils.SharedPreference;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ApiCallbacks {
    /**
    Class Definition
    */
    private ApiUtils apiUtils;

    /**
     * A single static Helper, shared by every instance, that shows all of this screen's snackbars.
     */
    private static final Helper helper = new Helper();
    /**
     * Built when the field is initialised, with this activity; user_check opens its dialog when
     * the device limit is reported as full.
     */
    private DeviceList devicelist = new DeviceList(this);

    /**
    Dialogs
     */
    private ExitDialog exitDialog;
    private DisconnectDialog disconnectDialog;

    /**
    Binding
     */
    private ActivityLoginBinding loginBinding ;

    /**
    String
     */
    public static String newDeviceResult = "";
    /**
     * The credentials last read from userPass or typed into the form; loginOnClick overwrites both
     * fields on each attempt.
     */
    private String savedUsername = "";
    private String savedPassword = "";

    /**
    Boolean
     */
    private Boolean isPasswordVisible = false;

    /**
    SharedPreference
     */
    private SharedPreference preference;
    /**
     * Holds SAVED_USERNAME and SAVED_PASSWORD. onCreate reads them and loginOnClick writes them.
     */
    private SharedPreferences userPass;
    /**
     * Read here for devices_list and isExpired; written with isFirstOpen=false after a successful
     * login.
     */
    private SharedPreferences settings_data ;

    // One queue serves every login attempt of this screen.
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // Passes this activity to the layout binding as its variable.
        loginBinding.setActivityLogin(this);
        requestQueue = Volley.newRequestQueue(this);


        final EditText edUsername = findViewById(R.id.la_et_username);
        edUsername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift can clear the field; returning false in every other case lets
                // the EditText handle the touch as usual.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Touch on the trailing drawable clears the field
                    if(event.getRawX() >= (edUsername.getRight() - edUsername.getCompoundDrawables()[2].getBounds().width())) {
                        // Returning true consumes the lift, so tapping the clear icon does not
                        // also place the cursor.
                        edUsername.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        preference = new SharedPreference(this);
        settings_data = getSharedPreferences("settings_data",MODE_PRIVATE);

        /**
         * Get Saved Username & Password From Cache
         */
        userPass = getSharedPreferences("userPass", MODE_PRIVATE);
        // Both keys default to "", so on a fresh install the form stays empty.
        savedUsername = userPass.getString("SAVED_USERNAME", "");
        savedPassword = userPass.getString("SAVED_PASSWORD", "");

        // The password is filled in only when a username was saved.
        if( !savedUsername.isEmpty()) {
            loginBinding.laEtUsername.setText(savedUsername);
            loginBinding.laEtPassword.setText(savedPassword);

        }

        // The task runs on the main looper after onCreate returns, so the dialogs do not exist
        // while onCreate is still running.
        new Handler().post(() -> {
            exitDialog = new ExitDialog(LoginActivity.this);
            disconnectDialog = new DisconnectDialog(LoginActivity.this);
        });

        /**
         * Initialize Volley & Get Details
         */

        new Handler().post(()->{
            apiUtils = new ApiUtils(this,this);
            try {
                // If the intent has no action, getAction() returns null and equals throws; the
                // catch then calls ApiHandler. Only the FROM_DISCONNECT_BTN action loads the saved
                // details.
                if (getIntent().getAction().equals("FROM_DISCONNECT_BTN")) {
                    apiUtils.loadAllDetailsFromSave();
                }else {
                    apiUtils.ApiHandler();
                }
            }catch (Exception e){
                apiUtils.ApiHandler();
            }
        });
    }

    public void freeAcOnClick() {
        // The link opens only when Telegram_Support_Id has no "-1" in it; this test does not look
        // at the URL it opens.
        if( !AppData.Telegram_Support_Id.contains("-1")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppData.Test_Acc_Url));
                startActivity(intent);
            } catch (Exception ex) {
                Log.e("Exception", ex.toString());
            }
        }
    }
    public void buyAcOnClick() {
        // Uses the same Telegram_Support_Id test as freeAcOnClick, this time to open Buy_Acc_Url.
        if( !AppData.Telegram_Support_Id.contains("-1")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppData.Buy_Acc_Url));
                startActivity(intent);
            } catch (Exception ex) {
                Log.e("Exception", ex.toString());
            }
        }
    }

    /**
     * Checks the form and starts the request chain. Each branch that does not send a request must
     * dismiss the progress dialog itself; otherwise the Volley callbacks or user_check dismiss it.
     */
    public void loginOnClick(){
        /**
         * Save Username & Password
         */
        savedUsername = loginBinding.laEtUsername.getText().toString();
        savedPassword = loginBinding.laEtPassword.getText().toString();
        // The credentials are saved before any check, so empty or rejected input is stored as
        // well.
        userPass.edit().putString("SAVED_USERNAME", savedUsername).apply();
        userPass.edit().putString("SAVED_PASSWORD", savedPassword).apply();


        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.darkDialogs);
        progressDialog.setMessage(getString(R.string.loading));
        // The dialog cannot be cancelled, so it stays up until code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // matches("") is true only for an empty string.
        if (loginBinding.laEtUsername.getText().toString().matches("")) {
            helper.showSnackbar(findViewById(android.R.id.content), "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0646\u0628\u0627\u06cc\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f!");
            progressDialog.dismiss();
        } else if (loginBinding.laEtPassword.getText().toString().matches("")) {
            helper.showSnackbar(findViewById(android.R.id.content), "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0646\u0628\u0627\u06cc\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f!");
            progressDialog.dismiss();
        } else if (loginBinding.laEtUsername.getText().toString().matches("[a-zA-Z0-9_]+")) {
            // The username goes in unencoded because the regex above allows only letters, digits
            // and underscore. The password and the device key are passed through Uri.encode.
            String url = AppData.tmp_AppDetails_url + "NEWDEVICE&user=" + loginBinding.laEtUsername.getText().toString() + "&pass=" + Uri.encode(loginBinding.laEtPassword.getText().toString()) + "&device=" + Uri.encode(apiUtils.getUniqueKey());

            StringRequest generalDetailsRequest = new StringRequest(Request.Method.GET, url,
            response -> {
                try {
                    JSONObject generalDetailsData = new JSONObject(response);
                    // Maps the reply onto newDeviceResult: SUCCESS gives "SUCCESS"; ERROR gives
                    // "SUCCESS" or "FULL"; any other status gives "AUTH". Every case goes on to
                    // user_check.
                    if (generalDetailsData.getString("STATUS").equals("SUCCESS")) {
                        newDeviceResult = "SUCCESS";
                        user_check(loginBinding.laEtUsername.getText().toString(),
                                loginBinding.laEtPassword.getText().toString(),
                                progressDialog);
                    }else if (generalDetailsData.getString("STATUS").equals("ERROR")) {
                        // On ERROR, the device counts as registered when its unique key appears in
                        // the cached devices_list. When no list was ever saved, the default "-1"
                        // is searched instead.
                        if (settings_data.getString("devices_list", "-1").contains(apiUtils.getUniqueKey())) {
                            newDeviceResult = "SUCCESS";
                        }else {
                            newDeviceResult = "FULL";
                        }
                        user_check(loginBinding.laEtUsername.getText().toString(),
                                loginBinding.laEtPassword.getText().toString(),
                                progressDialog);
                    }else {
                        newDeviceResult = "AUTH";
                        user_check(loginBinding.laEtUsername.getText().toString(),
                                loginBinding.laEtPassword.getText().toString(),
                                progressDialog);
                    }
                } catch (Exception e) {
                    Log.e("NET_PROBLEM_LOGIN",e.toString());
                    progressDialog.dismiss();
                    helper.showSnackbar(findViewById(android.R.id.content), "\u0645\u0634\u06a9\u0644 \u0634\u0628\u06a9\u0647 \u06cc\u0627 \u0633\u0631\u0648\u0631 \u0648\u062c\u0648\u062f \u062f\u0627\u0631\u062f");
                }
            }, error -> {
                Log.e("AppDetailsVolleyError", error.toString());
                progressDialog.dismiss();
                helper.showSnackbar(findViewById(android.R.id.content), "\u0645\u0634\u06a9\u0644 \u0634\u0628\u06a9\u0647 \u06cc\u0627 \u0633\u0631\u0648\u0631 \u0648\u062c\u0648\u062f \u062f\u0627\u0631\u062f");
            });
            // This request keeps Volley's default retry policy; only the AUTH request below sets a
            // longer timeout.
            requestQueue.add(generalDetailsRequest);
        } else {
            helper.showSnackbar(findViewById(android.R.id.content), "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0645\u06cc\u0628\u0627\u0634\u062f.");
            progressDialog.dismiss();
        }
    }

    /**
     * Acts on the newDeviceResult set by loginOnClick's response handler, so call it only after
     * that field has been assigned.
     */
    private void user_check(String username, String password, ProgressDialog progressDialog) {
        // These are reference comparisons. They match because every value this file assigns to
        // newDeviceResult is a string literal, and identical literals share one instance.
        if (newDeviceResult == "SUCCESS" || newDeviceResult == "AUTH") {
            final String url = AppData.tmp_AppDetails_url + "AUTH&user=" + username + "&pass=" + Uri.encode(password);
            StringRequest stringRequest = new StringRequest
                (Request.Method.GET, url, response -> {
                    // Dismissed at the start of every reply, so every outcome below runs with the
                    // dialog already gone.
                    progressDialog.dismiss();

                    try {
                        JSONObject SUCCESS_Data = new JSONObject(response);
                        // setUserDetails decides whether the reply counts as a successful login.
                        if (apiUtils.setUserDetails(SUCCESS_Data, username, password)) {
                            helper.showSnackbar(findViewById(android.R.id.content), "\u0627\u06cc\u0646 \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0647 \u0644\u06cc\u0633\u062a \u06a9\u0627\u0631\u0628\u0631\u0627\u0646 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f");
                            settings_data.edit().putBoolean("isFirstOpen",false).apply();
                            // The 1000 ms delay lets the snackbar show before SplashScreenActivity
                            // starts. finish() removes the login screen from the back stack.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = new Intent(LoginActivity.this, SplashScreenActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            }, 1000);

                        } else {
                            // After a rejected login, the isExpired flag in settings_data chooses
                            // between the expired dialog and the wrong-credentials snackbar.
                            if (settings_data.getBoolean("isExpired" , false)) {
                                apiUtils.expiredDialog();
                            }
                            else {
                                helper.showSnackbar(findViewById(android.R.id.content), "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0645\u06cc\u0628\u0627\u0634\u062f.");
                            }
                        }
                    } catch (Exception e) {
                        Log.e("NET_PROBLEM_USER_CHECK",e.toString());
                        helper.showSnackbar(findViewById(android.R.id.content), "\u0645\u0634\u06a9\u0644 \u0634\u0628\u06a9\u0647 \u06cc\u0627 \u0633\u0631\u0648\u0631 \u0648\u062c\u0648\u062f \u062f\u0627\u0631\u062f");
                    }
                }, error -> {
                    Log.e("AppDetailsVolleyError", error.toString());
                    progressDialog.dismiss();
                    helper.showSnackbar(findViewById(android.R.id.content), "\u0645\u0634\u06a9\u0644 \u0634\u0628\u06a9\u0647 \u06cc\u0627 \u0633\u0631\u0648\u0631 \u0648\u062c\u0648\u062f \u062f\u0627\u0631\u062f");
                });
            // Each attempt waits 15000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } else if (newDeviceResult == "FULL") {
            progressDialog.dismiss();
            helper.showSnackbar(findViewById(android.R.id.content), "\u0638\u0631\u0641\u06cc\u062a \u06a9\u0627\u0631\u0628\u0631 \u0647\u0627\u06cc \u0634\u0645\u0627 \u062a\u0645\u0627\u0645 \u0634\u062f\u0647 \u0627\u0633\u062a");
            // Passes the entered credentials to the device list dialog.
            devicelist.showDialog(username, password);
        } else if (newDeviceResult == "ERROR") {
            progressDialog.dismiss();
            helper.showSnackbar(findViewById(android.R.id.content), "\u062e\u0637\u0627\u06cc \u0633\u0631\u0648\u0631\u060c \u0644\u0637\u0641\u0627 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0631\u0627 \u0628\u0628\u0646\u062f\u06cc\u062f \u0648 \u0645\u062c\u062f\u062f \u0628\u0627\u0632 \u06a9\u0646\u06cc\u062f");

        }
    }

    public void showPassOnClick(){
        // Each call flips the flag, so calls alternate between showing and masking the password.
        isPasswordVisible = !isPasswordVisible;
        if (isPasswordVisible) {
            loginBinding.laEtPassword.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            loginBinding.passwordVisibilityImageView.setImageResource(R.drawable.hide_password);
        } else {
            loginBinding.laEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            loginBinding.passwordVisibilityImageView.setImageResource(R.drawable.show_password);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        loginBinding.laEtPassword.setSelection(loginBinding.laEtPassword.getText().length());
    }

    /**
     * Required by ApiCallbacks; this screen ignores API state changes.
     */
    @Override
    public void onApiStateChanged(int state) {

    }

    @Override
    public void onApiJobFinished() {

    }
}
