/*
 * Receives the server fetch result as a string and a separate loading-finished signal.
 */
package com.ixmetec.dvpn.interfaces;

public interface OnServersLoaded {
    void onServersLoaded(String serversFetchResult);

    void onLoadingFinished();
}
