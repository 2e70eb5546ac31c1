// Plain stand-in for the IKEv2 engine's key store over LocalCertificateStore: certificate entries only.
package com.library.ikev2.security;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

public class LocalCertificateKeyStoreSpi extends KeyStoreSpi {
    @Override
    public Key engineGetKey(String alias, char[] password) {
        return null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return LocalCertificateStore.getCertificate(alias);
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        try {
            LocalCertificateStore.addCertificate(cert);
        } catch (Exception e) {
            throw new KeyStoreException(e);
        }
    }

    @Override
    public void engineDeleteEntry(String alias) {
        LocalCertificateStore.deleteCertificate(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(LocalCertificateStore.aliases());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return LocalCertificateStore.getCertificate(alias) != null;
    }

    @Override
    public int engineSize() {
        return LocalCertificateStore.aliases().size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return false;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return engineContainsAlias(alias);
    }

    /**
     * This returns null for every certificate, so KeyStore.getCertificateAlias never finds one,
     * whereas the KeyStoreSpi contract gives the alias of a stored matching certificate.
     */
    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }
}
