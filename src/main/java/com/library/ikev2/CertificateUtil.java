package com.library.ikev2;

import com.library.ikev2.logic.TrustedCertificateManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateUtil {

    /**
     * Stores the certificate in the local certificate store and reloads the trusted certificates.
     * @return true if the certificate was stored, false otherwise.
     */
    public static boolean storeCertificate(X509Certificate cert) {
        try {
            // The store type is looked up among the registered security providers, so it relies on
            // the provider that Ikev2Factory's static block adds. Any failure here makes this
            // method return false.
            KeyStore keyStore = KeyStore.getInstance("LocalCertificateStore");
            keyStore.load(null, null);
            keyStore.setCertificateEntry(null, cert);
            // This runs only after the entry is written, so the reloaded trusted set includes the
            // new certificate.
            TrustedCertificateManager.getInstance().reset();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * certificate can conform to X.509-specified format
     */
    public static X509Certificate parseCertificate(byte[] certBytes) {
        X509Certificate cert = null;
        try (ByteArrayInputStream inStream = new ByteArrayInputStream(certBytes)) {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inStream);
        } catch (CertificateException | IOException e) { //IOException caused by (try with resource)inStream.close()
            e.printStackTrace();
        }
        // This is null when the bytes are not a parsable X.509 certificate, so callers must check
        // it.
        return cert;
    }

    /**
     * Parses an X.509 certificate from the file at the given path.
     */
    public static X509Certificate parseCertificate(String certFilePath) {
        X509Certificate cert = null;
        try (FileInputStream inStream = new FileInputStream(certFilePath)) {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inStream);
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
        }
        // This is null when the file cannot be opened or read, or does not hold an X.509
        // certificate.
        return cert;
    }
}
