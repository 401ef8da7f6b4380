/*
 * Lists the devices registered to an account in a dialog and lets the user remove one. Although it
 * extends AppCompatActivity, every UI and network call goes through the Activity passed to the
 * constructor. showDialog fetches the list and handleResponse parses it and builds the dialog.
 * Each row's delete button calls deleteRow, which on success sends the user to LoginActivity.
 */
package com.ixmetec.dvpn.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.model.Helper;
import com.ixmetec.dvpn.utils.AppData;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceList extends AppCompatActivity {
    private static final Helper helper = new Helper();
    private final Activity activity;

    public DeviceList(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends the username and password as query values of a GET request. Only a JSON reply whose
     * STATUS is exactly "SUCCESS" reaches handleResponse; a missing key or a non-JSON body lands
     * in the catch and shows a toast.
     */
    public void showDialog(String username, String pass) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        String mURL = AppData.tmp_AppDetails_url + "DEVICELIST&user=" + Uri.encode(username) + "&pass=" + Uri.encode(pass);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, mURL, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("STATUS");
                if ("SUCCESS".equals(status)) {
                    String listDevices = jsonObject.getString("ListDevice");
                    handleResponse(listDevices, username);
                } else {
                    Toast.makeText(activity, "مشکل در دریافت لیست دستگاه\u200cها", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(activity, "خطا در پردازش پاسخ سرور", Toast.LENGTH_LONG).show();
            }
        }, error -> Toast.makeText(activity, "خطا در ارتباط با سرور", Toast.LENGTH_LONG).show());

        // Allows 30000 ms for the first attempt, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Expects rows separated by "&&", each "hwCode_deviceId"; for "A1_phone&&B2_tab" the map holds
     * phone to A1 and tab to B2. A row with no '_' or with more than one is dropped, and a
     * repeated device id keeps the last code. HashMap order decides the row order in the dialog.
     */
    private void handleResponse(String listDevices, String username) {
        Map<String, String> devices = new HashMap<>();
        String[] rows = listDevices.split("&&");
        for (String row : rows) {
            String[] columns = row.split("_");
            if (columns.length == 2) {
                devices.put(columns[1], columns[0]);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_device_list, null);
        builder.setView(layout);
        AlertDialog dialog = builder.create();

        for (Map.Entry<String, String> entry : devices.entrySet()) {
            String deviceId = entry.getKey();
            String hwCode = entry.getValue();
            // Each device row is a separate inflation of the same layout as the dialog root, so it
            // carries its own text view and delete button.
            View rowView = inflater.inflate(R.layout.activity_device_list, null);
            TextView textView = rowView.findViewById(R.id.dialog_row_text);
            Button deleteButton = rowView.findViewById(R.id.dialog_row_delete_button);
            textView.setText(deviceId);
            deleteButton.setOnClickListener(v -> {
                // Rejoins the code and id with '_' into the exact row token the server sent; the
                // dialog closes right away, before the delete request answers.
                deleteRow(hwCode + '_' + deviceId, username);
                dialog.dismiss();
            });
            layout.addView(rowView);
        }

        // Device rows were appended after the children the root inflation already had, so index 0
        // is the root's own first child, not a device row.
        layout.removeViewAt(0);

        TextView noticeText = new TextView(activity);
        noticeText.setText(R.string.FullMsg);
        noticeText.setTextColor(ContextCompat.getColor(activity, R.color.white));

        Button exitButton = new Button(activity);
        exitButton.setText("خروج");
        exitButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.switchActive));
        exitButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
        exitButton.setOnClickListener(v -> dialog.dismiss());

        layout.addView(noticeText);
        layout.addView(exitButton);

        dialog.show();
    }

    /**
     * Uses a new RequestQueue per call and Volley's default retry policy. Only a successful reply
     * opens LoginActivity on a cleared task and finishes the passed activity; on failure the user
     * stays put and sees a toast.
     */
    private void deleteRow(String deviceKey, String username) {
        Toast.makeText(activity, "دستگاه در حال حذف است، لطفا وارد شوید", Toast.LENGTH_LONG).show();
        String url = AppData.tmp_AppDetails_url + "DEVICEDEL&user=" + Uri.encode(username) + "&device=" + Uri.encode(deviceKey);
        RequestQueue requestQueue = Volley.newRequestQueue(activity);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
                    Toast.makeText(activity, "دستگاه حذف شد، وارد شوید", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }, error -> Toast.makeText(activity, "حذف دستگاه با خطا مواجه شد", Toast.LENGTH_LONG).show()
        );

        requestQueue.add(stringRequest);
    }
}
