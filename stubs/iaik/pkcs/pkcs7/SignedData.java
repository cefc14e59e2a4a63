// Stand-in for iaik.pkcs.pkcs7.SignedData of the IAIK toolkit (commercial, not served): PKCS#7
// signed data held as a BouncyCastle CMSSignedData (signing and verifying are done by the
// toolkit that uses it).
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;

public class SignedData implements PKCS7Content {
    private final CMSSignedData cms;

    public SignedData(CMSSignedData cms) { this.cms = cms; }

    public CMSSignedData getCMS() { return cms; }

    /** The certificates carried in the message. */
    public X509Certificate[] getCertificates() {
        List<X509Certificate> out = new ArrayList<>();
        try {
            for (X509CertificateHolder h : cms.getCertificates().getMatches(null))
                out.add(new X509Certificate(new ByteArrayInputStream(h.getEncoded())));
        } catch (Exception e) {
            throw new IllegalStateException("bad certificate in signed data", e);
        }
        return out.toArray(new X509Certificate[0]);
    }

    public ObjectID getContentType() { return ObjectID.pkcs7_signedData; }

    public byte[] getEncoded() throws IOException { return cms.getEncoded(); }
}
