// Stand-in for iaik.x509.extensions.CRLDistributionPoints of the IAIK toolkit (commercial, not
// served): the CRL distribution points extension.
package iaik.x509.extensions;

import iaik.asn1.structures.DistributionPoint;
import iaik.x509.V3Extension;

public class CRLDistributionPoints extends V3Extension {
    private final DistributionPoint point;

    public CRLDistributionPoints(DistributionPoint point) { this.point = point; }

    public String toString() { return point.toString(); }
}
