// Stand-in for iaik.pkcs.PKCS7CertList of the IAIK toolkit (commercial, not served): the
// certificates and CRLs of a PKCS#7 certificate bag (a degenerate SignedData, DER or PEM, as
// "openssl crl2pkcs7" writes it), parsed by the JDK's CertificateFactory. An empty list holds
// empty arrays.
package iaik.pkcs;

import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

public class PKCS7CertList {
    private X509Certificate[] certificates = new X509Certificate[0];
    private X509CRL[] crls = new X509CRL[0];

    public PKCS7CertList() { }

    public PKCS7CertList(InputStream in) throws IOException, PKCSParsingException {
        byte[] bag = in.readAllBytes();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            List<X509Certificate> cs = new ArrayList<>();
            for (java.security.cert.Certificate c : cf.generateCertificates(new ByteArrayInputStream(bag)))
                cs.add(X509Certificate.of(c));
            List<X509CRL> rs = new ArrayList<>();
            for (java.security.cert.CRL r : cf.generateCRLs(new ByteArrayInputStream(bag)))
                rs.add(new X509CRL(new ByteArrayInputStream(((java.security.cert.X509CRL) r).getEncoded())));
            certificates = cs.toArray(new X509Certificate[0]);
            crls = rs.toArray(new X509CRL[0]);
        } catch (Exception e) {
            throw new PKCSParsingException("not a PKCS#7 certificate list: " + e.getMessage(), e);
        }
    }

    public X509Certificate[] getCertificateList() { return certificates; }

    public X509CRL[] getCRLList() { return crls; }

    public void setCertificateList(X509Certificate[] certificates) { this.certificates = certificates; }

    public void setCRLList(X509CRL[] crls) { this.crls = crls; }
}
