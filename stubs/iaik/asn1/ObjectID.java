// Stand-in for iaik.asn1.ObjectID of the IAIK toolkit (commercial, not served): an ASN.1 object
// identifier compared by value; only the identifiers the security code uses.
package iaik.asn1;

public class ObjectID {
    public static final ObjectID pkcs7_data = new ObjectID("1.2.840.113549.1.7.1");
    public static final ObjectID pkcs7_signedData = new ObjectID("1.2.840.113549.1.7.2");
    public static final ObjectID pkcs7_envelopedData = new ObjectID("1.2.840.113549.1.7.3");
    public static final ObjectID pkcs7_signedAndEnvelopedData = new ObjectID("1.2.840.113549.1.7.4");

    private final String id;

    public ObjectID(String id) { this.id = id; }

    public String getID() { return id; }

    public boolean equals(Object o) { return o instanceof ObjectID && ((ObjectID) o).id.equals(id); }

    public int hashCode() { return id.hashCode(); }

    public String toString() { return id; }
}
