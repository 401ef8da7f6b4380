/*
 * Creating an instance decides whether to show a server-configured alert and, if so, shows it
 * right away. The settings are read from the static AppData.CustomDialogDetailsMap, and the
 * connect-tap count comes from a separate preferences file. Shown ids are kept in this class's own
 * preferences file, and showDialog records the id before the alert appears.
 */
package com.ixmetec.dvpn.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ixmetec.dvpn.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shows the provider's custom dialog (AppData.CustomDialogDetailsMap) once per id, inside its
 * time window and after enough connect taps.
 */
public class CustomDialogUtils {
    /**
     * Key of the string set holding every dialog id already shown.
     */
    private static final String SHOWN_IDS = "ShownCustomDialogIds";
    /**
     * Only these six keys are checked for presence. The time, step and force keys are read later,
     * and a missing time or step value makes parsing throw, which counts as do not show.
     */
    private static final String[] NEEDED_KEYS = {"customdialogstatus", "customdialogid", "customdialogtitle",
            "customdialogdescription", "customdialogbuttontext", "customdialogbuttonlink"};

    private final Context context;
    private final Activity activity;
    private final SharedPreferences prefs;

    /**
     * The constructor is the trigger, so the activity has to be able to show an alert at the
     * moment the instance is created.
     */
    public CustomDialogUtils(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        prefs = context.getSharedPreferences("CustomDialogPrefsV2", Context.MODE_PRIVATE);
        if (shouldShow()) {
            showDialog();
        }
    }

    private boolean shouldShow() {
        // A null map makes map.get throw NullPointerException, and the catch below turns that into
        // false.
        Map<String, String> map = AppData.CustomDialogDetailsMap;
        try {
            for (String key : NEEDED_KEYS) {
                if (map.get(key) == null) {
                    return false;
                }
            }
            // Only the exact text ShowDisable turns the dialog off; any other status value allows
            // it.
            if (map.get("customdialogstatus").equals("ShowDisable")) {
                return false;
            }
            // Times are in seconds since the epoch. Example: a start of 1000 and a time of 600
            // allow now from 1000 to 1600 inclusive.
            long now = System.currentTimeMillis() / 1000L;
            long start = Long.parseLong(map.get("customdialogstarttime"));
            long duration = Long.parseLong(map.get("customdialogtime"));
            int neededSteps = Integer.parseInt(map.get("customdialogusesteps"));
            // The count defaults to 0, so before any taps are recorded only a threshold of 0 or
            // less passes.
            int useSteps = context.getSharedPreferences("settings_data", Context.MODE_PRIVATE).getInt("UseSteps", 0);
            boolean shownBefore = prefs.getStringSet(SHOWN_IDS, new HashSet<>()).contains(map.get("customdialogid"));
            // forceshowcustomdialog must be exactly the string "true" for an id to be shown again.
            return now >= start && now <= start + duration && useSteps >= neededSteps
                    && (!shownBefore || "true".equals(map.get("forceshowcustomdialog")));
        } catch (RuntimeException e) {
            // Parse failures and missing values end here: the error is logged and the dialog is
            // not shown.
            Log.e("CustomDialog", e.toString());
            return false;
        }
    }

    private void showDialog() {
        Map<String, String> map = AppData.CustomDialogDetailsMap;
        String link = map.get("customdialogbuttonlink");
        // Copied into a new set because the set returned by getStringSet must not be changed in
        // place.
        Set<String> shown = new HashSet<>(prefs.getStringSet(SHOWN_IDS, new HashSet<>()));
        shown.add(map.get("customdialogid"));
        // The id is saved before the alert appears, so it counts as shown even if the user closes
        // it at once.
        prefs.edit().putStringSet(SHOWN_IDS, shown).apply();

        new AlertDialog.Builder(activity, R.style.darkDialogs)
                .setTitle(map.get("customdialogtitle"))
                .setMessage(map.get("customdialogdescription"))
                .setPositiveButton(map.get("customdialogbuttontext"), (dialog, which) -> {
                    // The flag is set as soon as the button is tapped, whether or not the link
                    // then opens.
                    prefs.edit().putBoolean("isUserReviewedInGooglePlay", true).apply();
                    try {
                        // shouldShow already ensured the link is not null; a link that no app can
                        // open is logged instead of crashing.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("CustomDialog", e.toString());
                    }
                })
                .setNegativeButton("بستن", null)
                .setCancelable(true)
                .show();
    }
}
