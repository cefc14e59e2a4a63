// Stand-in for iaik.pkcs.pkcs7.PKCS7Content of the IAIK toolkit (commercial, not served): the
// content of a PKCS#7 ContentInfo, which knows its type and its DER encoding.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;

public interface PKCS7Content {
    ObjectID getContentType();

    /** The DER encoding of the ContentInfo that carries this content. */
    byte[] getEncoded() throws java.io.IOException;
}
