// Stand-in for iaik.pkcs.pkcs7.ContentInfo of the IAIK toolkit (commercial, not served): a PKCS#7
// ContentInfo, its type and content; writeTo writes its DER encoding.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;

import java.io.IOException;
import java.io.OutputStream;

public class ContentInfo {
    private final PKCS7Content content;

    public ContentInfo(PKCS7Content content) { this.content = content; }

    public ObjectID getContentType() { return content.getContentType(); }

    public PKCS7Content getContent() { return content; }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content.getEncoded());
        out.flush();
    }
}
