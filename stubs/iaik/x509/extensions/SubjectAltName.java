// Stand-in for iaik.x509.extensions.SubjectAltName of the IAIK toolkit (commercial, not served):
// the subject alternative name extension (2.5.29.17) of a certificate.
package iaik.x509.extensions;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.GeneralNames;
import iaik.x509.V3Extension;

public class SubjectAltName extends V3Extension {
    public static final ObjectID oid = new ObjectID("2.5.29.17");

    private final GeneralNames names;

    public SubjectAltName(GeneralNames names) { this.names = names; }

    public GeneralNames getGeneralNames() { return names; }

    public String toString() { return names.toString(); }
}
