// Stand-in for iaik.asn1.structures.Name of the IAIK toolkit (commercial, not served): an X.500
// distinguished name, a Principal over the JDK's X500Principal.
package iaik.asn1.structures;

import java.security.Principal;
import javax.security.auth.x500.X500Principal;

public class Name implements Principal {
    private final X500Principal dn;

    public Name() { this(""); }

    public Name(String dn) { this.dn = new X500Principal(dn); }

    public String getName() { return dn.getName(); }

    public boolean equals(Object o) { return o instanceof Name && ((Name) o).dn.equals(dn); }

    public int hashCode() { return dn.hashCode(); }

    public String toString() { return dn.toString(); }
}
