// Stand-in for the strongSwan Android client's application context holder.
package org.strongswan.android.logic;

import android.content.Context;

public class StrongSwanApplication {

    private static Context context;

    public static void setContext(Context context) {
        StrongSwanApplication.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
