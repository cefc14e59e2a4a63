// Stand-in for iaik.asn1.structures.DistributionPoint of the IAIK toolkit (commercial, not
// served): a CRL distribution point (its name and the CRL issuer).
package iaik.asn1.structures;

public class DistributionPoint {
    private final Name name;
    private GeneralNames crlIssuer;

    public DistributionPoint(Name name) { this.name = name; }

    public void setCrlIssuer(GeneralNames crlIssuer) { this.crlIssuer = crlIssuer; }

    public String toString() {
        return "DistributionPoint: " + name + (crlIssuer == null ? "" : ", cRLIssuer: " + crlIssuer);
    }
}
