// Stand-in for iaik.pkcs.pkcs7.Data of the IAIK toolkit (commercial, not served): PKCS#7 "data",
// plain bytes read from a stream.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;

public class Data implements PKCS7Content {
    private final byte[] data;

    public Data(InputStream in) throws IOException { data = in.readAllBytes(); }

    /** The block size only told how the stream is read; all of it is read. */
    public Data(InputStream in, int blockSize) throws IOException { this(in); }

    public Data(byte[] data) { this.data = data.clone(); }

    public byte[] getData() { return data.clone(); }

    public ObjectID getContentType() { return ObjectID.pkcs7_data; }

    public byte[] getEncoded() throws IOException {
        return new org.bouncycastle.asn1.cms.ContentInfo(CMSObjectIdentifiers.data, new DEROctetString(data))
            .getEncoded(ASN1Encoding.DER);
    }
}
