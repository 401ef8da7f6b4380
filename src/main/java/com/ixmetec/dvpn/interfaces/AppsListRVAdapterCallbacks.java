/*
 * Receives a tapped app row's adapter position and its item model.
 */
package com.ixmetec.dvpn.interfaces;

import com.ixmetec.dvpn.model.AppItemModel;

public interface AppsListRVAdapterCallbacks {
    void onAppClicked(int position, AppItemModel item);
}
