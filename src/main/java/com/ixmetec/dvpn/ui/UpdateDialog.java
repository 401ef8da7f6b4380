package com.ixmetec.dvpn.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmetec.dvpn.BuildConfig;
import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.utils.AppData;

/**
 * Shows update details from AppData.AppUpdateDetailsMap in a dialog that the back button cannot
 * dismiss.
 */
public class UpdateDialog {

    private final Activity activity;
    private AlertDialog alertDialog;

    public UpdateDialog(Activity myActivity) {
        activity = myActivity;
    }

    // show the update dialog when called
    public void StartUpdateDialog(boolean isHidden) {

        // initialise the builder and set the view
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.update_dialog, null);
        builder.setView(view);

        // find the view items in the dialog layout using their id
        TextView version = view.findViewById(R.id.tv_welcome_version);
        TextView currentVersion = view.findViewById(R.id.tv_current_version);
        TextView title = view.findViewById(R.id.tv_welcome_title);
        TextView text = view.findViewById(R.id.tv_welcome_description);
        TextView size = view.findViewById(R.id.tv_welcome_size);
        Button Update = view.findViewById(R.id.btn_welcome_update);
        Button Later = view.findViewById(R.id.btn_welcome_later);

        // set the corresponding data from api in the required view items
        version.setText(" نسخه جدید : " + AppData.AppUpdateDetailsMap.get("AppUpdateVersion"));
        currentVersion.setText(" نسخه فعلی : " + BuildConfig.VERSION_NAME);
        title.setText(AppData.AppUpdateDetailsMap.get("AppUpdateTitle"));
        text.setText(AppData.AppUpdateDetailsMap.get("AppUpdateText"));
        size.setText(" حجم بروز رسانی : " + AppData.AppUpdateDetailsMap.get("AppUpdateSize"));

        // if the update is said to be critical, hide the later button
        if (isHidden) {
            Later.setVisibility(View.GONE);
        }

        // hide the update button when there is no update url
        if (AppData.AppUpdateDetailsMap.get("AppUpdateUrl") == null || AppData.AppUpdateDetailsMap.get("AppUpdateUrl").isEmpty()) {
            Update.setVisibility(View.GONE);
        }

        // add onclick listener to the later button
        Later.setOnClickListener(v -> {

            // just dismiss the update dialog
            dismissUpdate();
        });

        // add onclick listener to the update button;
        Update.setOnClickListener(v -> {

            // dismis the update dialog
            dismissUpdate();

            // call corresponding url from api
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppData.AppUpdateDetailsMap.get("AppUpdateUrl")));
            activity.startActivity(browserIntent);
        });
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
    }

    // funtion to dismis the dialog
    public void dismissUpdate() {
        alertDialog.dismiss();
    }
}
