/*
 * Registers a key store security provider when the class loads, then in onCreate loads two native
 * libraries and passes the application context to StrongSwanApplication.
 */
package com.ixmetec.dvpn;

import android.app.Application;
import android.util.Log;

import java.security.Security;

import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.security.LocalCertificateKeyStoreProvider;

public class MainApplication extends Application {
        static {
            // Runs once at class load, so the provider is already registered before onCreate runs.
            Security.addProvider(new LocalCertificateKeyStoreProvider());
        }

        @Override
        public void onCreate() {
            // The native libraries load before super.onCreate and before the context is handed
            // over.
            try {
                System.loadLibrary("openconnect");
                System.loadLibrary("stoken");
            } catch (Exception e) {
                Log.e("LOAD_LIBRARY_ERROR", e.toString());
            }
            super.onCreate();
            StrongSwanApplication.setContext(getApplicationContext());
        }
    }
