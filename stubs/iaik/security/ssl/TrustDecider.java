// Stand-in for the IAIK toolkit's SSL trust decider (commercial, not served): decides whether the
// certificate chain a peer shows is trusted.
package iaik.security.ssl;

import java.security.cert.X509Certificate;

public interface TrustDecider {
    boolean isTrustedPeer(X509Certificate[] chain);
}
