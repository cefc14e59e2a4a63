// Stand-in for iaik.security.ssl.SSLSocket of the IAIK toolkit (commercial, not served): one SSL
// connection served by a JSSE socket.
package iaik.security.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.cert.X509Certificate;

public class SSLSocket extends Socket {
    private final javax.net.ssl.SSLSocket ssl;
    private boolean autoHandshake = true;
    private boolean handshaken;

    SSLSocket(javax.net.ssl.SSLSocket ssl) { this.ssl = ssl; }

    /** A client connection to an SSL server. */
    public SSLSocket(String host, int port, SSLClientContext ctx) throws IOException {
        ssl = (javax.net.ssl.SSLSocket) ctx.jsse().getSocketFactory().createSocket(host, port);
        String[] on = ctx.suites(ssl.getSupportedCipherSuites());
        if (on != null) ssl.setEnabledCipherSuites(on);
    }

    /** With false, the handshake waits for startHandshake (else it runs on the first read or write). */
    public void setAutoHandshake(boolean auto) { autoHandshake = auto; }

    public void startHandshake() throws IOException {
        ssl.startHandshake();
        handshaken = true;
    }

    /** The peer's chain once the handshake is done (null before it, or when the peer showed none). */
    public X509Certificate[] getPeerCertificateChain() {
        if (!autoHandshake && !handshaken) return null;
        try {
            java.security.cert.Certificate[] c = ssl.getSession().getPeerCertificates();
            return java.util.Arrays.copyOf(c, c.length, X509Certificate[].class);
        } catch (IOException e) {
            return null;
        }
    }

    public InputStream getInputStream() throws IOException { return ssl.getInputStream(); }
    public OutputStream getOutputStream() throws IOException { return ssl.getOutputStream(); }
    public void close() throws IOException { ssl.close(); }
    public boolean isClosed() { return ssl.isClosed(); }
    public boolean isConnected() { return ssl.isConnected(); }
    public InetAddress getInetAddress() { return ssl.getInetAddress(); }
    public InetAddress getLocalAddress() { return ssl.getLocalAddress(); }
    public int getPort() { return ssl.getPort(); }
    public int getLocalPort() { return ssl.getLocalPort(); }
    public SocketAddress getRemoteSocketAddress() { return ssl.getRemoteSocketAddress(); }
    public SocketAddress getLocalSocketAddress() { return ssl.getLocalSocketAddress(); }
    public void setSoTimeout(int t) throws SocketException { ssl.setSoTimeout(t); }
    public int getSoTimeout() throws SocketException { return ssl.getSoTimeout(); }
    public void setTcpNoDelay(boolean on) throws SocketException { ssl.setTcpNoDelay(on); }
    public void shutdownInput() throws IOException { ssl.shutdownInput(); }
    public void shutdownOutput() throws IOException { ssl.shutdownOutput(); }
    public String toString() { return ssl.toString(); }
}
