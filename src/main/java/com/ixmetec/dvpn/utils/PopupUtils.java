/*
 * Fetches popup-ad definitions from a remote endpoint and may act on one of them straight away.
 * The constructor starts an asynchronous Volley GET, and its success callback parses the JSON into
 * AppData.PopupDetails and NumberOfPopups. Depending on AppData.ShowPopupType, the callback then
 * calls runPopups. runPopups picks one entry at random, saves it in the "popupSettings"
 * preferences, and launches it only if its id has not been shown and the current time lies in its
 * window. Failures at every stage are only logged.
 */
package com.ixmetec.dvpn.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.ixmetec.dvpn.service.DownloadService;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupUtils {
    private final Context context;

    //Constructor
    public PopupUtils(Context context){
        this.context = context;
        // Creating an instance is enough to start the whole fetch-and-show flow.
        getPopupDetails();
    }

    private void getPopupDetails() {
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                AppData.tmp_AppDetails_url + "GETPOPUPADSDETAILS",
                this::setPopupDetails,
                error -> Log.e("PopupDetailsVolleyError", error.toString()));
        // 15-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 15 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000, 1, 1.0f));
        queue.add(stringRequest);
    }

    private void setPopupDetails(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            AppData.ShowPopupType = jsonObject.getString("popupshowtype");
            JSONArray popups = jsonObject.getJSONArray("popupdatails");
            // The count is stored before the rows are written. If any item lacks a key, getString
            // throws, the count exceeds the filled rows, and runPopups is skipped.
            AppData.NumberOfPopups = popups.length();
            for (int i = 0; i < AppData.NumberOfPopups; i++) {
                JSONObject popupItem = popups.getJSONObject(i);
                AppData.PopupDetails[i][0] = popupItem.getString("popuptype");//popup's type
                AppData.PopupDetails[i][1] = popupItem.getString("popupurl");//popup's url
                AppData.PopupDetails[i][2] = popupItem.getString("popupstarttime");//popup's start time
                AppData.PopupDetails[i][3] = popupItem.getString("popupexptime");//popup's expire time
                AppData.PopupDetails[i][4] = popupItem.getString("popupid");//popup's id for just show once
            }
            if (AppData.ShowPopupType.equals("random"))
            {
                // show a popup about half of the time
                if (new Random().nextInt(10) % 2 == 0) {
                    try {
                        runPopups();
                    } catch (Exception e) {
                        Log.e("runPopupError", e.toString());
                    }
                }
            }
            else{
                try {
                    runPopups();
                } catch (Exception e) {
                    Log.e("runPopupError", e.toString());
                }
            }
        } catch (Exception e) {
            Log.e("popupDetailsJSONError", e.toString());
        }
    }

    private void runPopups() {
        SharedPreferences settings = context.getSharedPreferences("popupSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The "0" default seeds the stored list, which then grows as "0 - id1 - id2".
        String shown_Popup_IDs = settings.getString("ShowedPopupIDs", "0");
        int popupIndex = 0;
        // With a count of 1 or less, row 0 is used.
        if (AppData.NumberOfPopups>1)
            popupIndex = new Random().nextInt(AppData.NumberOfPopups);
        // PopupLink and LastPopID are saved for the picked entry even if it is skipped below as
        // already shown or outside its window.
        editor.putString("PopupLink", AppData.PopupDetails[popupIndex][1]).apply();
        editor.putString("LastPopID", AppData.PopupDetails[popupIndex][4]).apply();
        Log.e("popupPicked",Arrays.toString(AppData.PopupDetails[popupIndex]));
        // Splitting on " - " compares whole tokens, so id "1" does not match a stored "12".
        if (!Arrays.asList(shown_Popup_IDs.split(" - ")).contains(AppData.PopupDetails[popupIndex][4])) {
            // Times are epoch seconds, and the popup shows when start <= now < expiry. Example:
            // start 1000 and expiry 2000 show at now 1500, but not at now 2000.
            if (Long.parseLong(AppData.PopupDetails[popupIndex][3]) > System.currentTimeMillis() / 1000
                    && Long.parseLong(AppData.PopupDetails[popupIndex][2]) <= System.currentTimeMillis() / 1000) {
                switch (AppData.PopupDetails[popupIndex][0]) {
                    /////////////Link
                    case "Link":
                        Intent link = new Intent(Intent.ACTION_VIEW);
                        link.setData(Uri.parse(AppData.PopupDetails[popupIndex][1]));
                        context.startActivity(link);
                        editor.putString("ShowedPopupIDs", shown_Popup_IDs + " - " + AppData.PopupDetails[popupIndex][4]);
                        editor.apply();
                        break;
                    /////////////Tel
                    case "Tel":
                        // Column 1 holds only the name appended after "domain=", not a full URL.
                        Intent tel = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("tg://resolve?domain=" + AppData.PopupDetails[popupIndex][1]));
                        context.startActivity(tel);
                        editor.putString("ShowedPopupIDs", shown_Popup_IDs + " - " + AppData.PopupDetails[popupIndex][4]);
                        editor.apply();
                        break;
                    /////////////Insta
                    case "Insta":
                        Uri uri = Uri.parse(AppData.PopupDetails[popupIndex][1]);
                        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                        instagramIntent.setPackage("com.instagram.android");
                        // The Instagram app is tried first; if it is not installed, the same URI
                        // goes to any handler.
                        try {
                            context.startActivity(instagramIntent);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(AppData.PopupDetails[popupIndex][1])));
                        }
                        editor.putString("ShowedPopupIDs", shown_Popup_IDs + " - " + AppData.PopupDetails[popupIndex][4]);
                        editor.apply();
                        break;

                    /////////////Apk
                    case "Apk":
                        // This case does not append the id to ShowedPopupIDs, so the service can
                        // start again on every run within the window.
                        Intent intent = new Intent(context, DownloadService.class);
                        context.startService(intent);
                        break;
                }
            } else {
                Log.e("popupExcepted", Arrays.toString(AppData.PopupDetails[popupIndex]));
            }
        }
    }

}
