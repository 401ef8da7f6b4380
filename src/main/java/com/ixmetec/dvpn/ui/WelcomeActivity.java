/*
 * Shows the welcome layout via data binding; inOnClick opens the login screen and finishes this
 * one.
 */
package com.ixmetec.dvpn.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.databinding.ActivityWelcomeBinding;

public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityWelcomeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome);
        // Exposes this activity to the layout's binding variable.
        binding.setActivityWelcome(this);
    }

    public void inOnClick() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing keeps back navigation from returning to this screen.
        finish();
    }
}
