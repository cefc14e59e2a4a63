// Stand-in for iaik.pkcs.pkcs7.EnvelopedData of the IAIK toolkit (commercial, not served): PKCS#7
// enveloped (encrypted) data held as a BouncyCastle CMSEnvelopedData.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;

import java.io.IOException;

import org.bouncycastle.cms.CMSEnvelopedData;

public class EnvelopedData implements PKCS7Content {
    private final CMSEnvelopedData cms;

    public EnvelopedData(CMSEnvelopedData cms) { this.cms = cms; }

    public CMSEnvelopedData getCMS() { return cms; }

    public ObjectID getContentType() { return ObjectID.pkcs7_envelopedData; }

    public byte[] getEncoded() throws IOException { return cms.getEncoded(); }
}
