// Plain stand-in for the IKEv2 engine's trusted-certificate cache: reloads the local certificate store.
package com.library.ikev2.logic;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrustedCertificateManager {
    private static final TrustedCertificateManager instance = new TrustedCertificateManager();
    private Map<String, Certificate> certificates = new HashMap<>();

    public static TrustedCertificateManager getInstance() {
        return instance;
    }

    public synchronized TrustedCertificateManager reset() {
        Map<String, Certificate> loaded = new HashMap<>();
        try {
            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            store.load(null, null);
            for (String alias : Collections.list(store.aliases())) {
                loaded.put(alias, store.getCertificate(alias));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        certificates = loaded;
        return this;
    }
}
