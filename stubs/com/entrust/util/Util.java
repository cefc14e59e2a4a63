// Stand-in for com.entrust.util.Util of the Entrust toolkit (commercial PKI, not served): sets up
// the cryptography (the BouncyCastle provider), gives a random source and a certificate's subject.
package com.entrust.util;

import iaik.asn1.structures.Name;

import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Util {
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void initCiphers() {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)
            Security.addProvider(new BouncyCastleProvider());
    }

    public static SecureRandom secureRandom() { return random; }

    public static Name getSubject(X509Certificate cert) {
        return new Name(cert.getSubjectX500Principal().getName());
    }
}
