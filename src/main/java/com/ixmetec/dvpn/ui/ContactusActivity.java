/*
 * Feedback form that sends the user's report to the app's web endpoint. onCreate fills the server
 * spinner from AppData.serverLists and wires the support link and the submit button. The submit
 * handler copies checkbox states and field texts into the instance fields; only after that does
 * sendContactBody read them through getContactBodyText to build the GET query. The device key from
 * getUniqueKey travels with the body. Success closes the screen, while failure leaves it open with
 * an error label on the button.
 */
package com.ixmetec.dvpn.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetec.dvpn.BuildConfig;
import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.utils.AppData;
import com.ixmetec.dvpn.utils.Crypto;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

public class ContactusActivity extends AppCompatActivity {

    TextView tv_about_contact_problem, tv_about_contact_other_problems, tv_about_contact_email,
            tv_contact_title;
    /**
     * Filled on each submit click just before sendContactBody runs; each checkbox field holds one
     * of two fixed strings for checked and unchecked.
     */
    String advertise, connecting, working, crashed, speed, other, email, server;
    Button btn_about_contact_submit;
    EditText et_about_contact_other_problems, et_about_contact_email;
    Spinner server_spinner;
    // One queue serves every submit of this screen.
    RequestQueue rQueue;
    CheckBox checkbox_about_contact_advertising, checkbox_about_contact_speed,
            checkbox_about_contact_connecting, checkbox_about_contact_servers,
            checkbox_about_contact_crashed;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        rQueue = Volley.newRequestQueue(this);

        tv_about_contact_problem = findViewById(R.id.tv_about_contact_problem);
        tv_about_contact_other_problems = findViewById(R.id.tv_about_contact_other_problems);
        tv_about_contact_email = findViewById(R.id.tv_about_contact_email);
        checkbox_about_contact_advertising =
                findViewById(R.id.checkbox_about_contact_advertising);
        checkbox_about_contact_speed =
                findViewById(R.id.checkbox_about_contact_speed);
        checkbox_about_contact_connecting =
                findViewById(R.id.checkbox_about_contact_connecting);
        checkbox_about_contact_servers = findViewById(R.id.checkbox_about_contact_servers);
        checkbox_about_contact_crashed = findViewById(R.id.checkbox_about_contact_crashed);
        et_about_contact_other_problems = findViewById(R.id.et_about_contact_other_problems);
        et_about_contact_email = findViewById(R.id.et_about_contact_email);
        server_spinner = findViewById(R.id.coursesspinner);


        // The spinner lists one country string per entry of AppData.serverLists, in the same
        // order, so its selected item is what gets sent as the server.
        List<String> ServerList = new ArrayList<>();
        for (int i = 0; i < AppData.serverLists.size(); i++) {
            ServerList.add(AppData.serverLists.get(i).getCountry());
        }
        ArrayAdapter<String> serversArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, ServerList);
        serversArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        server_spinner.setAdapter(serversArrayAdapter);

        View ac_ll_telegram_support = findViewById(R.id.ac_ll_telegram_support);
        ac_ll_telegram_support.setOnClickListener(v -> {
            final String appName = AppData.Telegram_Support_Id;
            final String urlForApp = "tg://resolve?domain=" + appName;

            Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse(urlForApp));
            try {
                startActivity(intentApp);
            } catch (Exception e) {

                Log.e("Exception", e.toString());

            }
        });


        btn_about_contact_submit = findViewById(R.id.btn_about_contact_submit);
        View iv_arrow = findViewById(R.id.arrow_back);
        iv_arrow.setOnClickListener(v -> finish());
        btn_about_contact_submit.setOnClickListener(l -> {

            if (checkbox_about_contact_advertising.isChecked()) {
                advertise = "بله";
            } else {
                advertise = "خیر";
            }

            if (checkbox_about_contact_speed.isChecked()) {
                speed = "بله";
            } else {
                speed = "خیر";
            }

            if (checkbox_about_contact_connecting.isChecked()) {
                connecting = "بله";
            } else {
                connecting = "خیر";
            }
            if (checkbox_about_contact_servers.isChecked()) {
                working = "بله";
            } else {
                working = "خیر";
            }
            if (checkbox_about_contact_crashed.isChecked()) {
                crashed = "بله";
            } else {
                crashed = "خیر";
            }
            other = et_about_contact_other_problems.getText().toString();
            email = et_about_contact_email.getText().toString();
            server = server_spinner.getSelectedItem().toString();

            // An empty field becomes a fixed placeholder, so the body never carries an empty value
            // for these two parts.
            if (other == null || other.isEmpty()) {
                other = "NULL-other";
            }

            if (email == null || email.isEmpty()) {
                email = "NULL-email";
            }

            // Disabling the button before sending keeps repeated taps from queuing duplicate
            // reports while one is in flight.
            btn_about_contact_submit.setText(R.string.submitting);
            btn_about_contact_submit.setEnabled(false);
            sendContactBody();

        });

    }

    /**
     * Joins the fields with '/' separators in a fixed order: speed, connecting, message, server,
     * decrypted username, email. The caller percent-encodes the result.
     */
    private String getContactBodyText() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("settings_data", MODE_PRIVATE);
        return "سرعت کم؟: " + speed +
                '/' +
                "عدم اتصال؟: " + connecting +
                '/' +
                "متن پیام: " + other +
                '/' +
                " سرور:" + server +
                "/" +
                "نام کاربری:" + Crypto.DecryptThis(sharedPreferences.getString("username", "Unknown")) +
                '/' +
                " ایمیل:" + email;
    }

    /**
     * Both query values go through Uri.encode, so '/', '&' or spaces typed by the user stay inside
     * the BDTT value instead of splitting the query.
     */
    private void sendContactBody() {
        // We retrieve our string from a webservice using volley
        String url = AppData.tmp_AppDetails_url + "USERREVIEW&DVCID=" + Uri.encode(getUniqueKey()) + "&BDTT=" + Uri.encode(getContactBodyText());
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            Toast.makeText(this, "با موفقیت ارسال شد", Toast.LENGTH_SHORT).show();
            finish();
        }, error -> {
            Log.e("ContactusVolleyError", error.toString());
            btn_about_contact_submit.setText(R.string.connection_error);
        });

        // The first attempt waits 15000 ms instead of Volley's default timeout, with the default
        // retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(request);

    }

    /**
     * Joins manufacturer, SDK level, model and app version with '-'; for example brand X on SDK 33
     * gives "X-33-<model>-<version>". Two devices of the same model, OS level and app version
     * produce the same key.
     */
    private String getUniqueKey() {
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        String model = String.valueOf(Build.MODEL);
        String brand = String.valueOf(Build.MANUFACTURER);
        return brand + '-' + sdkVersion + '-' + model + '-' + BuildConfig.VERSION_NAME;
    }

}
