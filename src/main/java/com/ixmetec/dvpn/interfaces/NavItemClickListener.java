/*
 * Receives a picked server; the server bottom sheet calls it on its host activity.
 */
package com.ixmetec.dvpn.interfaces;

import com.ixmetec.dvpn.model.Server;

public interface NavItemClickListener {
    void onNavClickedItem(Server server);
}
