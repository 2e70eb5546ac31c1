/*
 * Supplies IKEv2 VPN instances: loading the class registers a security provider and loads the
 * native library once, and init must run before the profile certificate is usable, storing the
 * context and setting up the certificate.
 */
package com.library.ikev2;

import android.content.Context;

import com.library.ikev2.security.LocalCertificateKeyStoreProvider;
import com.library.ikev2.security.LocalCertificateStore;
import com.library.vpncore.base.VpnType;
import com.library.vpncore.base.factory.VpnFactory;

import java.security.Security;

public class Ikev2Factory implements VpnFactory<Ikev2> {

    static {
        Security.addProvider(new LocalCertificateKeyStoreProvider());
        System.loadLibrary("androidbridge");
    }

    public static final boolean USE_BYOD = true;

    public static String certificate;

    @Override
    public void init(Context ctx) {
        // The application context is kept, so the store does not hold a short-lived activity.
        LocalCertificateStore.setContext(ctx.getApplicationContext());
        Ikev2Profile.initCertificate();
    }

    @Override
    public Ikev2 create() {
        return new Ikev2();
    }

    @Override
    public VpnType getType() {
        return Ikev2.TYPE;
    }
}
