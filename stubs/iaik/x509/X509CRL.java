// Stand-in for iaik.x509.X509CRL of the IAIK toolkit (commercial, not served): a certificate
// revocation list read by the JDK's CertificateFactory (DER or PEM).
package iaik.x509;

import java.io.InputStream;
import java.security.Principal;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.Enumeration;

public class X509CRL {
    private final java.security.cert.X509CRL crl;

    public X509CRL(InputStream in) throws CRLException {
        try {
            crl = (java.security.cert.X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
        } catch (CertificateException e) {
            throw new CRLException(e);
        }
    }

    /** True when the CRL lists the certificate (same issuer and serial number). */
    public boolean isRevoked(Certificate cert) { return crl.isRevoked(cert); }

    public Principal getIssuerDN() { return crl.getIssuerDN(); }

    /** The revoked entries (java.security.cert.X509CRLEntry). */
    public Enumeration listCertificates() {
        return crl.getRevokedCertificates() == null ? Collections.emptyEnumeration()
            : Collections.enumeration(crl.getRevokedCertificates());
    }

    public byte[] toByteArray() throws CRLException { return crl.getEncoded(); }

    public String toString(boolean detailed) {
        if (detailed) return crl.toString();
        return "CRL of " + crl.getIssuerX500Principal().getName() + ", this update " + crl.getThisUpdate()
            + ", " + (crl.getRevokedCertificates() == null ? 0 : crl.getRevokedCertificates().size()) + " revoked";
    }

    public String toString() { return toString(false); }
}
