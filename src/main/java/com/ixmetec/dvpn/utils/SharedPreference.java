/*
 * Stores one Server in the server_data preferences file, one key per field plus a saved flag, and
 * rebuilds it on read. Before any save, reading returns a built-in default entry. A first-open
 * flag is kept in the same file.
 */
package com.ixmetec.dvpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.model.Server;

/**
 * Keeps the chosen server, one key per field, in a preferences file of its own.
 */
public class SharedPreference {
    private static final String PREFS_NAME = "server_data";
    /**
     * Written in the same edit as the fields, so the flag and the server data are applied
     * together.
     */
    private static final String SAVED = "server_saved";
    private static final String FIRST_OPEN = "isFirstTimeAppOpen";

    private final Context context;
    private final SharedPreferences prefs;

    public SharedPreference(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes to disk later, so a getServer call
     * right after this already returns the new server. A null server throws.
     */
    public void saveServer(Server server) {
        prefs.edit()
                .putBoolean(SAVED, true)
                .putString("country", server.getCountry())
                .putString("flagUrl", server.getFlagUrl())
                .putString("ovpn", server.getOvpn())
                .putString("signalUrl", server.getSignalUrl())
                .putString("ip", server.getIp())
                .putString("ovpnUserName", server.getOvpnUserName())
                .putString("ovpnUserPassword", server.getOvpnUserPassword())
                .putString("protocols", server.getProtocols())
                .putString("description", server.getDescription())
                .putString("countryName", server.getCountryName())
                .putString("groupName", server.getGroupName())
                .apply();
    }

    /**
     * The saved server, or the smart-connect entry for OpenVPN when none was saved yet.
     */
    public Server getServer() {
        if (!prefs.getBoolean(SAVED, false)) {
            // Default entry: the smart-connect label, star and full-signal drawable ids as decimal
            // strings, empty ovpn and credentials, and the OpenVPN protocol string.
            return new Server("اتصال هوشمند", Utils.getImgURL(R.drawable.ic_star), "",
                    Utils.getImgURL(R.drawable.ic_signal_full), "", "", "",
                    context.getString(R.string.protocol_OpenVPN), "", "", "");
        }
        // Arguments follow the Server constructor order exactly; a key absent from the file comes
        // back as null.
        return new Server(
                prefs.getString("country", null),
                prefs.getString("flagUrl", null),
                prefs.getString("ovpn", null),
                prefs.getString("signalUrl", null),
                prefs.getString("ip", null),
                prefs.getString("ovpnUserName", null),
                prefs.getString("ovpnUserPassword", null),
                prefs.getString("protocols", null),
                prefs.getString("description", null),
                prefs.getString("countryName", null),
                prefs.getString("groupName", null));
    }

    /**
     * True until SetFirstTimeAppOpen runs, which includes a fresh install.
     */
    public boolean IsFirstTimeAppOpen() {
        return prefs.getBoolean(FIRST_OPEN, true);
    }

    // Marks that the first server has been chosen.
    public void SetFirstTimeAppOpen() {
        // This class never sets the flag back to true.
        prefs.edit().putBoolean(FIRST_OPEN, false).apply();
    }
}
