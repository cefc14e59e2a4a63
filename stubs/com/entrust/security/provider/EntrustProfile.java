// Stand-in for com.entrust.security.provider.EntrustProfile of the Entrust toolkit (commercial
// PKI, not served): a user's profile is a local key store file (PKCS#12, as keytool or
// "openssl pkcs12 -export" write it) holding the user's private key and certificate chain, the
// last certificate of the chain being the CA's. logon opens it with its password. The same key
// signs and decrypts. No certificate manager (CA service) runs here: profiles are not created or
// recovered online, and no key update is ever due.
package com.entrust.security.provider;

import com.entrust.security.exceptions.EntrustBaseException;
import com.entrust.util.EntrustManagerTransport;

import iaik.x509.X509Certificate;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Collections;

public class EntrustProfile {
    public static final int PKIXforEntrust4 = 4;
    public static final int RSASignature = 1;
    public static final int EncryptionKeys = 1;
    public static final int SigntureKeys = 2;

    private int pkixVersion;
    private KeyStore store;
    private char[] password;
    private PrivateKey key;
    private X509Certificate[] chain;

    public void setPKIXVersion(int version) { pkixVersion = version; }

    /** Opens the key store with the password; a wrong password or a broken file fails. */
    public void logon(InputStream in, StringBuffer password) throws EntrustBaseException {
        try {
            char[] pw = password.toString().toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            for (String alias : Collections.list(ks.aliases())) {
                if (!ks.isKeyEntry(alias)) continue;
                Certificate[] c = ks.getCertificateChain(alias);
                X509Certificate[] ch = new X509Certificate[c.length];
                for (int i = 0; i < c.length; i++) ch[i] = X509Certificate.of(c[i]);
                key = (PrivateKey) ks.getKey(alias, pw);
                chain = ch;
                store = ks;
                this.password = pw;
                return;
            }
            throw new EntrustBaseException("no private key in the profile");
        } catch (EntrustBaseException e) {
            throw e;
        } catch (Exception e) {
            throw new EntrustBaseException("cannot log on to the profile: " + e.getMessage(), e);
        }
    }

    public void logoff() {
        key = null;
        chain = null;
        store = null;
        password = null;
    }

    private X509Certificate[] chain() {
        if (chain == null) throw new IllegalStateException("profile not logged on");
        return chain;
    }

    public X509Certificate getSigningCertificate() { return chain()[0]; }

    public X509Certificate getEncryptionCertificate() { return chain()[0]; }

    public X509Certificate getCaCertificate() { return chain()[chain().length - 1]; }

    public PrivateKey getSigningKey() {
        chain();
        return key;
    }

    public PrivateKey getDecryptionKey() { return getSigningKey(); }

    /** The key store holds no random seed. */
    public boolean randomSeedRequired() { return false; }

    public void randomSeedUpdate(SecureRandom random) { }

    /** Writes the profile (the key store, same password) to the stream. */
    public void write(OutputStream out) throws EntrustBaseException {
        try {
            chain();
            store.store(out, password);
        } catch (Exception e) {
            throw new EntrustBaseException("cannot write the profile: " + e.getMessage(), e);
        }
    }

    public void create(StringBuffer refNum, StringBuffer authCode, StringBuffer passPhrase,
            EntrustManagerTransport transport, int signAlg, Object options) throws EntrustBaseException {
        throw new EntrustBaseException("no certificate manager at " + transport + ": profiles are key store files");
    }

    public void recover(StringBuffer refNum, StringBuffer authCode, StringBuffer passPhrase,
            EntrustManagerTransport transport, int signAlg, Object options) throws EntrustBaseException {
        throw new EntrustBaseException("no certificate manager at " + transport + ": profiles are key store files");
    }

    public void writeComplete(EntrustManagerTransport transport, boolean complete) { }

    public boolean updateKeys(EntrustManagerTransport transport, int which) { return false; }

    public boolean encryptionKeyUpdateRequired() { return false; }

    public boolean signingKeyUpdateRequired() { return false; }

    public String toString() {
        return chain == null ? "not logged on\n" : chain[0].getSubjectDN().getName() + "\n";
    }
}
