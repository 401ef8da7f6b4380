/*
 * Callbacks reporting an API job's integer state changes and its completion.
 */
package com.ixmetec.dvpn.interfaces;

public interface ApiCallbacks {
    void onApiStateChanged(int state);

    void onApiJobFinished();
}
