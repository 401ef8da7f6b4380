package com.ixmetec.dvpn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    // Pieces of the API query: p + p2 + p3 + p1 = "action="
    public static final String p = "a";
    public static final String p1 = "=";
    public static final String p2 = "ct";
    public static final String p3 = "ion";

    // A drawable id as the decimal string the server rows keep.
    public static String getImgURL(int resourceId) {
        return String.valueOf(resourceId);
    }

    public static class CheckInternetConnection {
        public boolean netCheck(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
