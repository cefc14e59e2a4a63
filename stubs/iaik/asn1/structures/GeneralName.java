// Stand-in for iaik.asn1.structures.GeneralName of the IAIK toolkit (commercial, not served): one
// X.509 general name (RFC 5280 choice tag and value), shown as "<kind>: <value>".
package iaik.asn1.structures;

public class GeneralName {
    public static final int iPAddress = 7;

    private static final String[] KINDS = { "otherName", "rfc822Name", "dNSName", "x400Address",
        "directoryName", "ediPartyName", "uniformResourceIdentifier", "iPAddress", "registeredID" };

    private final int type;
    private final Object value;

    public GeneralName(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String toString() {
        return KINDS[type] + ": " + value;
    }
}
