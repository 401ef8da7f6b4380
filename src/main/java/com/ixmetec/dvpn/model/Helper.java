/*
 * Groups VPN servers by country for display and shows short right-to-left snackbars. filterServers
 * keeps only servers whose group name contains AppData.GroupName or whose protocols contain
 * "warp", and collects their distinct flag URLs in first-seen order. It then builds one entry per
 * flag, and img picks the icon for each entry's country.
 */
package com.ixmetec.dvpn.model;

import android.view.View;

import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.utils.AppData;
import com.blongho.country_data.World;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class Helper {

    /**
     * Returns a list of three-element lists holding country name, drawable id and servers; a null
     * input yields an empty list. Example: servers A and B with flag F1 and C with F2 give two
     * entries, F1's first.
     */
    public List<List<Object>> filterServers(
            ArrayList<Server> ServerList) {
        List<List<Object>> tempList = new ArrayList<>();
        List<String> tempListCheck = new ArrayList<>();

        if (ServerList != null) {
            for (Server server : ServerList) {
                if (server.getGroupName().contains(AppData.GroupName) || server.getProtocols().contains("warp")) {
                    String flagUrl = server.getFlagUrl();
                    if (!tempListCheck.contains(flagUrl)) {
                        tempListCheck.add(flagUrl);
                    }
                }
            }

            for (String flag : tempListCheck) {
                List<Server> ServerByCountry = new ArrayList<>();
                // Ends as the country name of the last server matched for this flag.
                String Country = "";
                for (Server server : ServerList) {
                    if ((server.getGroupName().contains(AppData.GroupName) || server.getProtocols().contains("warp")) && server.getFlagUrl().contains(flag)) {
                        Country = server.getCountryName();
                        ServerByCountry.add(server);
                    }
                }
                int img = img(Country);
                List<Object> countryAndServers = new ArrayList<>(
                        List.of(Country, img,
                                ServerByCountry));
                tempList.add(countryAndServers);
            }
        }

        return tempList;
    }

    /**
     * A country name containing the fixed label gets the app's own drawable; any other name is
     * looked up in the country_data flag set.
     */
    private int img(String Country) {
        int img;
        if (Country.contains("اتصال هوشمند")) {
            img = R.drawable.fast;
        } else {
            img = World.getFlagOf(Country);
        }
        return img;
    }

    public void showSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        snackbar.show();
    }

}
