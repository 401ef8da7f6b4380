// Stand-in for the OpenConnect for Android library's profile store (profiles kept in SharedPreferences).
package sp.openconnect.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import sp.openconnect.VpnProfile;

public class ProfileManager {

    private static final String PREFS = "openconnect_profiles";
    private static SharedPreferences prefs;
    private static VpnProfile lastProfile;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static VpnProfile create(String host) {
        lastProfile = new VpnProfile(UUID.randomUUID(), host, new ArrayList<>());
        save(lastProfile);
        return lastProfile;
    }

    /** Applies to the profile created last. */
    public static void setBlockedApplications(List<String> apps) {
        lastProfile.setBlockedApplications(apps);
        save(lastProfile);
    }

    /** The stored profile with this UUID, or null. */
    public static VpnProfile get(Context context, String uuid) {
        try {
            String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(uuid, null);
            if (stored == null) return null;
            JSONObject json = new JSONObject(stored);
            JSONArray array = json.getJSONArray("blocked");
            List<String> apps = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                apps.add(array.getString(i));
            }
            return new VpnProfile(UUID.fromString(uuid), json.getString("host"), apps);
        } catch (Exception e) {
            return null;
        }
    }

    private static void save(VpnProfile profile) {
        try {
            JSONObject json = new JSONObject()
                    .put("host", profile.getHost())
                    .put("blocked", new JSONArray(profile.getBlockedApplications()));
            prefs.edit().putString(profile.getUUID().toString(), json.toString()).apply();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
