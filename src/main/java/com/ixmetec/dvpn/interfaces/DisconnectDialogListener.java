/*
 * Invoked with a context when a disconnect has been confirmed.
 */
package com.ixmetec.dvpn.interfaces;

import android.content.Context;

public interface DisconnectDialogListener {
    void onConfirmDisconnect(Context context);
}
