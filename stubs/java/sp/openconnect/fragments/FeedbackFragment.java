// Stand-in for the OpenConnect for Android library's feedback screen: counts added profiles.
package sp.openconnect.fragments;

import android.content.Context;
import android.content.SharedPreferences;

public class FeedbackFragment {

    public static void recordProfileAdd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("openconnect_feedback", Context.MODE_PRIVATE);
        prefs.edit().putInt("profilesAdded", prefs.getInt("profilesAdded", 0) + 1).apply();
    }
}
