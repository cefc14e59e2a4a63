// Stand-in for iaik.x509.V3Extension of the IAIK toolkit (commercial, not served): the common type
// of the certificate extensions that X509Certificate.getExtension returns.
package iaik.x509;

public abstract class V3Extension {
}
