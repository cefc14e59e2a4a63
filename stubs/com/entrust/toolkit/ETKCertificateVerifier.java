// Stand-in for com.entrust.toolkit.ETKCertificateVerifier of the Entrust toolkit (commercial PKI,
// not served): a certificate is valid when it is within its dates, signed by the CA of the
// profile (or is that CA), and not revoked by a CRL of its issuer found in the directory; when
// CRLs are required, a certificate whose issuer has no CRL there is not valid. It also serves as
// the trust decider of SSL connections.
package com.entrust.toolkit;

import com.entrust.security.provider.EntrustProfile;
import com.entrust.x509.directory.JNDIDirectory;

import iaik.security.ssl.TrustDecider;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.List;

public class ETKCertificateVerifier implements TrustDecider {
    private final JNDIDirectory directory;
    private final EntrustProfile profile;
    private boolean crlsRequired;
    private X509Certificate[] valid = new X509Certificate[0];

    public ETKCertificateVerifier(JNDIDirectory directory, EntrustProfile profile) {
        this.directory = directory;
        this.profile = profile;
    }

    /** The verification settings (setCrlsRequired). */
    public ETKCertificateVerifier getContext() { return this; }

    public void setCrlsRequired(boolean required) { crlsRequired = required; }

    public boolean validateCertificates(X509Certificate[] certs) {
        List<X509Certificate> ok = new ArrayList<>();
        for (X509Certificate c : certs) if (c != null && isValid(c)) ok.add(c);
        valid = ok.toArray(new X509Certificate[0]);
        return valid.length == certs.length;
    }

    /** Looks the subject names up in the directory and validates the certificates found. */
    public boolean validateCertificates(String[] subjects) {
        List<X509Certificate> found = new ArrayList<>();
        try {
            for (X509Certificate c : directory == null ? new X509Certificate[0] : directory.getCertificates())
                for (String dn : subjects)
                    if (new javax.security.auth.x500.X500Principal(dn).equals(c.getSubjectX500Principal())) found.add(c);
        } catch (Exception e) {
            valid = new X509Certificate[0];
            return false;
        }
        return validateCertificates(found.toArray(new X509Certificate[0])) && found.size() == subjects.length;
    }

    public X509Certificate[] getValidCertificates() { return valid; }

    boolean isValid(java.security.cert.X509Certificate cert) {
        try {
            X509Certificate ca = profile.getCaCertificate();
            cert.checkValidity();
            if (!cert.equals(ca)) {
                if (!cert.getIssuerX500Principal().equals(ca.getSubjectX500Principal())) return false;
                cert.verify(ca.getPublicKey());
            }
            X509CRL[] crls = directory == null ? new X509CRL[0]
                : directory.getCRLs(cert.getIssuerX500Principal().getName(), false);
            if (crlsRequired && crls.length == 0) return false;
            for (X509CRL crl : crls) if (crl.isRevoked(cert)) return false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isTrustedPeer(java.security.cert.X509Certificate[] chain) {
        return chain != null && chain.length > 0 && isValid(chain[0]);
    }
}
