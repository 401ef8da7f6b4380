/*
 * Receives a newly chosen server together with a context to act with.
 */
package com.ixmetec.dvpn.interfaces;

import android.content.Context;

import com.ixmetec.dvpn.model.Server;

public interface ChangeServer {
    void newServer(Server server, Context context);
}
