// Stand-in for iaik.security.ssl.SSLServerContext of the IAIK toolkit (commercial, not served):
// the settings of an SSL server end; see SSLClientContext.
package iaik.security.ssl;

import java.security.KeyPair;
import java.security.Principal;

public class SSLServerContext extends SSLClientContext {
    boolean requireClientCertificate;
    KeyPair tempKeyPair;

    /** The temporary RSA key of the old export suites, which JSSE does not have: kept, not used. */
    public void setRSATempKeyPair(KeyPair pair) { tempKeyPair = pair; }

    /** Certificate types null: no client certificate is asked for; else one is required. */
    public void setRequireClientCertificate(byte[] certificateTypes, Principal[] authorities) {
        requireClientCertificate = certificateTypes != null;
    }
}
