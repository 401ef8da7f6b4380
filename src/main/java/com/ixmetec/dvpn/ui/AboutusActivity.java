/*
 * Shows the about-us screen: its text view is filled from AppData.AboutUs, and both the back arrow
 * and the system back action finish the activity.
 */
package com.ixmetec.dvpn.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.utils.AppData;

public class AboutusActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        View iv_arrow = findViewById(R.id.arrow_back);
        iv_arrow.setOnClickListener(v -> finish());

        TextView tv_about_us = findViewById(R.id.about_us_text);
        tv_about_us.setText(AppData.AboutUs);
    }
}
