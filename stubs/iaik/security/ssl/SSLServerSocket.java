// Stand-in for iaik.security.ssl.SSLServerSocket of the IAIK toolkit (commercial, not served): an
// SSL server socket served by JSSE; accept gives SSLSockets.
package iaik.security.ssl;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Unlike IAIK's class, this object's own ServerSocket stays unbound; only the overridden methods
 * reach the JSSE listener.
 */
public class SSLServerSocket extends ServerSocket {
    private final javax.net.ssl.SSLServerSocket server;

    public SSLServerSocket(int port, SSLServerContext ctx) throws IOException {
        server = (javax.net.ssl.SSLServerSocket) ctx.jsse().getServerSocketFactory().createServerSocket(port);
        String[] on = ctx.suites(server.getSupportedCipherSuites());
        if (on != null) server.setEnabledCipherSuites(on);
        server.setNeedClientAuth(ctx.requireClientCertificate);
    }

    public Socket accept() throws IOException {
        return new SSLSocket((javax.net.ssl.SSLSocket) server.accept());
    }

    public int getLocalPort() { return server.getLocalPort(); }

    public void close() throws IOException {
        server.close();
        super.close();
    }

    public boolean isClosed() { return server.isClosed(); }

    public String toString() { return server.toString(); }
}
