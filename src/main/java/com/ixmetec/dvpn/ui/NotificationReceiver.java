/*
 * For the STOP_VPN action only, stops NetworkSpeedService and then asks HomeFragment to stop the
 * VPN. Every other action is ignored.
 */
package com.ixmetec.dvpn.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the speed notification's disconnect action (STOP_VPN).
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("STOP_VPN".equals(intent.getAction())) {
            context.stopService(new Intent(context, NetworkSpeedService.class));
            HomeFragment.stopVpn(context);
        }
    }
}
