// Stand-in for the strongSwan Android client's profile database.
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

public class VpnProfileDataSource {

    private static final String TABLE = "vpnprofile";
    private final Helper helper;
    private SQLiteDatabase database;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "strongswan.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _uuid TEXT UNIQUE, name TEXT,"
                    + " gateway TEXT, username TEXT, password TEXT, vpn_type TEXT, flags INTEGER, selected_apps_handling TEXT)");
        }

        /**
         * The database stays at version 1, and this does nothing, unlike strongSwan's data source,
         * which migrates its schema across versions.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public VpnProfileDataSource(Context context) {
        helper = new Helper(context);
    }

    public VpnProfileDataSource open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    /** Stores the profile; null if it could not be stored. */
    public VpnProfile insertProfile(VpnProfile profile) {
        ContentValues values = new ContentValues();
        values.put("_uuid", profile.getUUID().toString());
        values.put("name", profile.getName());
        values.put("gateway", profile.getGateway());
        values.put("username", profile.getUsername());
        values.put("password", profile.getPassword());
        values.put("vpn_type", profile.getVpnType() == null ? null : profile.getVpnType().name());
        values.put("flags", profile.getFlags());
        values.put("selected_apps_handling", profile.getSelectedAppsHandling().name());
        // The new row id is not written back, since this profile has no id field, whereas
        // strongSwan's data source sets it on the profile on success.
        return database.insert(TABLE, null, values) == -1 ? null : profile;
    }

    public VpnProfile getVpnProfile(long id) {
        return query("_id = ?", String.valueOf(id));
    }

    public VpnProfile getVpnProfile(UUID uuid) {
        return query("_uuid = ?", uuid.toString());
    }

    private VpnProfile query(String selection, String arg) {
        try (Cursor cursor = database.query(TABLE, null, selection, new String[]{arg}, null, null, null)) {
            if (!cursor.moveToFirst()) return null;
            VpnProfile profile = new VpnProfile();
            profile.setUUID(UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("_uuid"))));
            profile.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            profile.setGateway(cursor.getString(cursor.getColumnIndexOrThrow("gateway")));
            profile.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
            profile.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
            String type = cursor.getString(cursor.getColumnIndexOrThrow("vpn_type"));
            profile.setVpnType(type == null ? null : VpnType.valueOf(type));
            profile.setFlags(cursor.getInt(cursor.getColumnIndexOrThrow("flags")));
            profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.valueOf(
                    cursor.getString(cursor.getColumnIndexOrThrow("selected_apps_handling"))));
            return profile;
        }
    }
}
