package SOMA.security.net.ssl;

import SOMA.naming.place.PlaceInfo;
import SOMA.network.connection.ConnectionFactory;
import SOMA.network.connection.ConnectionServer;
import SOMA.security.SecurityEnvironment;
import SOMA.security.infrastructure.Infrastructure;
import SOMA.security.infrastructure.InfrastructureAddress;
import SOMA.security.infrastructure.ProfileManager;

import com.entrust.security.provider.EntrustProfile;
import com.entrust.x509.directory.JNDIDirectory;

import iaik.security.ssl.SSLClientContext;
import iaik.security.ssl.SSLSocket;

import java.io.IOException;
import java.net.Socket;
import java.security.cert.X509Certificate;

/**
 * A secure place whose commands go over SSL: it serves them with an SSLConnectionServer on its
 * profile (callers must show a certificate its CA issued and, online, no CRL revokes), and it sends
 * them over SSL sockets showing its own certificate and trusting what its verifier trusts.
 */
public class SSLSecurityEnvironment extends SecurityEnvironment {

    public SSLSecurityEnvironment(EntrustProfile profile, JNDIDirectory directory) {
        super(profile, directory);
    }

    public ConnectionServer createServer(int port, ConnectionFactory factory) {
        try {
            ProfileManager pm = new ProfileManager(new Infrastructure(new InfrastructureAddress("localhost", "localhost", directory != null)));
            pm.setProfile(profile);
            return new SSLConnectionServer(port, 50, factory, pm, 0);
        } catch (Exception e) {
            throw new IllegalStateException("Can't serve over SSL: " + e, e);
        }
    }

    public Socket connect(PlaceInfo where) throws IOException {
        SSLClientContext ctx = new SSLClientContext();
        ctx.setRSACertificate(new X509Certificate[] {profile.getSigningCertificate(), profile.getCaCertificate()},
                              profile.getDecryptionKey());
        ctx.setTrustDecider(getVerifier());
        return new SSLSocket(where.host.getHostAddress(), where.port, ctx);
    }

    /** java SOMA.security.net.ssl.SSLSecurityEnvironment with the options of SecurityEnvironment */
    public static void main(String[] args) throws Exception {
        main(args, "SOMA.security.net.ssl.SSLSecurityEnvironment", SSLSecurityEnvironment::new);
    }
}
