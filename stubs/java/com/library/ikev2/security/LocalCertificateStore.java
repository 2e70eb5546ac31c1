// Plain stand-in for the IKEv2 engine's local certificate store: DER files in the app's files folder.
package com.library.ikev2.security;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

public class LocalCertificateStore {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    private static File folder() {
        File folder = new File(context.getFilesDir(), "certificates");
        folder.mkdirs();
        return folder;
    }

    static String addCertificate(Certificate cert) throws Exception {
        byte[] encoded = cert.getEncoded();
        StringBuilder alias = new StringBuilder("local:");
        for (byte b : MessageDigest.getInstance("SHA-1").digest(encoded)) alias.append(String.format("%02x", b));
        try (FileOutputStream out = new FileOutputStream(new File(folder(), alias.substring(6)))) {
            out.write(encoded);
        }
        return alias.toString();
    }

    static List<String> aliases() {
        List<String> aliases = new ArrayList<>();
        String[] names = folder().list();
        if (names != null) for (String name : names) aliases.add("local:" + name);
        return aliases;
    }

    static Certificate getCertificate(String alias) {
        if (alias == null || !alias.startsWith("local:")) return null;
        File file = new File(folder(), alias.substring(6));
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            return CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            return null;
        }
    }

    static void deleteCertificate(String alias) {
        if (alias != null && alias.startsWith("local:")) new File(folder(), alias.substring(6)).delete();
    }
}
