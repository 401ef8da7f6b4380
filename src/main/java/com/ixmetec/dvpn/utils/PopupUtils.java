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
        getPopupDetails();
    }

    private void getPopupDetails() {
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                AppData.tmp_AppDetails_url + "GETPOPUPADSDETAILS",
                this::setPopupDetails,
                error -> Log.e("PopupDetailsVolleyError", error.toString()));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000, 1, 1.0f));
        queue.add(stringRequest);
    }

    private void setPopupDetails(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            AppData.ShowPopupType = jsonObject.getString("popupshowtype");
            JSONArray popups = jsonObject.getJSONArray("popupdatails");
            AppData.NumberOfPopups = popups.length();
            for (int i = 0; i < AppData.NumberOfPopups; i++) {
                JSONObject POPS = popups.getJSONObject(i);
                AppData.PopupDetails[i][0] = POPS.getString("popuptype");//popup's type
                AppData.PopupDetails[i][1] = POPS.getString("popupurl");//popup's url
                AppData.PopupDetails[i][2] = POPS.getString("popupstarttime");//popup's start time
                AppData.PopupDetails[i][3] = POPS.getString("popupexptime");//popup's expire time
                AppData.PopupDetails[i][4] = POPS.getString("popupid");//popup's id for just show once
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
        SharedPreferences.Editor setIt = settings.edit();
        String shown_Popup_IDs = settings.getString("ShowedPopupIDs", "0");
        int NP = 0;
        if (AppData.NumberOfPopups>1)
            NP = new Random().nextInt(AppData.NumberOfPopups);
        setIt.putString("PopupLink", AppData.PopupDetails[NP][1]).apply();
        setIt.putString("LastPopID", AppData.PopupDetails[NP][4]).apply();
        Log.e("popupPicked",Arrays.toString(AppData.PopupDetails[NP]));
        if (!Arrays.asList(shown_Popup_IDs.split(" - ")).contains(AppData.PopupDetails[NP][4])) {
            if (Long.parseLong(AppData.PopupDetails[NP][3]) > System.currentTimeMillis() / 1000
                    && Long.parseLong(AppData.PopupDetails[NP][2]) <= System.currentTimeMillis() / 1000) {
                switch (AppData.PopupDetails[NP][0]) {
                    /////////////Link
                    case "Link":
                        Intent link = new Intent(Intent.ACTION_VIEW);
                        link.setData(Uri.parse(AppData.PopupDetails[NP][1]));
                        context.startActivity(link);
                        setIt.putString("ShowedPopupIDs", shown_Popup_IDs + " - " + AppData.PopupDetails[NP][4]);
                        setIt.apply();
                        break;
                    /////////////Tel
                    case "Tel":
                        Intent tel = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("tg://resolve?domain=" + AppData.PopupDetails[NP][1]));
                        context.startActivity(tel);
                        setIt.putString("ShowedPopupIDs", shown_Popup_IDs + " - " + AppData.PopupDetails[NP][4]);
                        setIt.apply();
                        break;
                    /////////////Insta
                    case "Insta":
                        Uri uri = Uri.parse(AppData.PopupDetails[NP][1]);
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                        likeIng.setPackage("com.instagram.android");
                        try {
                            context.startActivity(likeIng);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(AppData.PopupDetails[NP][1])));
                        }
                        setIt.putString("ShowedPopupIDs", shown_Popup_IDs + " - " + AppData.PopupDetails[NP][4]);
                        setIt.apply();
                        break;

                    /////////////Apk
                    case "Apk":
                        Intent intent = new Intent(context, DownloadService.class);
                        context.startService(intent);
                        break;
                }
            } else {
                Log.e("popupExcepted", Arrays.toString(AppData.PopupDetails[NP]));
            }
        }
    }

}
