// Stand-in for iaik.x509.X509Certificate of the IAIK toolkit (commercial, not served): an X.509
// certificate read by the JDK's CertificateFactory (DER or PEM); the java.security.cert methods
// hand on to the JDK certificate, getExtension gives the extensions the security code reads.
package iaik.x509;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralNames;
import iaik.x509.extensions.SubjectAltName;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class X509Certificate extends java.security.cert.X509Certificate {
    private final java.security.cert.X509Certificate cert;

    public X509Certificate(InputStream in) throws CertificateException {
        cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }

    /** The same certificate as an IAIK one (null stays null). */
    public static X509Certificate of(java.security.cert.Certificate c) throws CertificateException {
        if (c == null || c instanceof X509Certificate) return (X509Certificate) c;
        return new X509Certificate(new ByteArrayInputStream(c.getEncoded()));
    }

    public V3Extension getExtension(ObjectID oid) throws X509ExtensionInitException {
        // Only the subject alternative name is returned. Any other extension, such as CRL
        // distribution points, gives null here even when the certificate carries it, whereas
        // IAIK's class returns the parsed extension.
        if (!SubjectAltName.oid.equals(oid)) return null;
        try {
            java.util.Collection<List<?>> alt = cert.getSubjectAlternativeNames();
            if (alt == null) return null;
            GeneralNames names = new GeneralNames();
            for (List<?> n : alt) names.addName(new GeneralName((Integer) n.get(0), n.get(1)));
            return new SubjectAltName(names);
        } catch (CertificateException e) {
            throw new X509ExtensionInitException("bad extension " + oid, e);
        }
    }

    public byte[] getEncoded() throws java.security.cert.CertificateEncodingException { return cert.getEncoded(); }
    public void verify(PublicKey key) throws java.security.cert.CertificateException, java.security.NoSuchAlgorithmException, java.security.InvalidKeyException, java.security.NoSuchProviderException, java.security.SignatureException { cert.verify(key); }
    public void verify(PublicKey key, String provider) throws java.security.cert.CertificateException, java.security.NoSuchAlgorithmException, java.security.InvalidKeyException, java.security.NoSuchProviderException, java.security.SignatureException { cert.verify(key, provider); }
    public String toString() { return cert.toString(); }
    public PublicKey getPublicKey() { return cert.getPublicKey(); }
    public void checkValidity() throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException { cert.checkValidity(); }
    public void checkValidity(Date d) throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException { cert.checkValidity(d); }
    public int getVersion() { return cert.getVersion(); }
    public BigInteger getSerialNumber() { return cert.getSerialNumber(); }
    public Principal getIssuerDN() { return cert.getIssuerDN(); }
    public Principal getSubjectDN() { return cert.getSubjectDN(); }
    public Date getNotBefore() { return cert.getNotBefore(); }
    public Date getNotAfter() { return cert.getNotAfter(); }
    public byte[] getTBSCertificate() throws java.security.cert.CertificateEncodingException { return cert.getTBSCertificate(); }
    public byte[] getSignature() { return cert.getSignature(); }
    public String getSigAlgName() { return cert.getSigAlgName(); }
    public String getSigAlgOID() { return cert.getSigAlgOID(); }
    public byte[] getSigAlgParams() { return cert.getSigAlgParams(); }
    public boolean[] getIssuerUniqueID() { return cert.getIssuerUniqueID(); }
    public boolean[] getSubjectUniqueID() { return cert.getSubjectUniqueID(); }
    public boolean[] getKeyUsage() { return cert.getKeyUsage(); }
    public int getBasicConstraints() { return cert.getBasicConstraints(); }
    public boolean hasUnsupportedCriticalExtension() { return cert.hasUnsupportedCriticalExtension(); }
    public Set<String> getCriticalExtensionOIDs() { return cert.getCriticalExtensionOIDs(); }
    public Set<String> getNonCriticalExtensionOIDs() { return cert.getNonCriticalExtensionOIDs(); }
    public byte[] getExtensionValue(String oid) { return cert.getExtensionValue(oid); }
}
