/*
 * Receiving side of the command protocol: run reads one object at a time from the socket, casts it
 * to Command, gives it this place's environment, runs it on this thread and writes back one
 * boolean. Because the answer is written only after run returns, the sender waits for the command
 * to finish, and the commands on one socket run strictly in order. A command that throws, or an
 * object that is not a Command, is logged and answered false, and the loop goes on.
 */
package SOMA.network.connection;

import SOMA.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * The receiving end of a connection from another place: reads commands one after the other, runs
 * each with this place's environment and answers whether it ran.
 */
public class Connection extends Thread {

    private final Socket socket;

    private final Environment env;

    public Connection(Socket socket, Environment env) {
        super("[Connection from " + socket.getRemoteSocketAddress() + "]");
        this.socket = socket;
        this.env = env;
        setDaemon(true);
    }

    public void run() {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            // The header of the output stream is flushed before the input stream is built, because
            // the ObjectInputStream constructor blocks until it reads the peer's header; the
            // sending Link does the same, so neither end waits on the other.
            out.flush();
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
            // only the platform's commands and what they carry are read from the network
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("SOMA.**;java.util.Hashtable;java.util.Map$Entry;"
                    + "java.net.InetAddress;java.net.Inet4Address;java.net.Inet6Address;"
                    + "java.security.cert.Certificate$CertificateRep;sun.security.x509.X509CertImpl;!*"));
            while (true) {
                Object o;
                try {
                    o = in.readObject();
                } catch (EOFException e) {
                    // End of stream means the peer closed its side, which ends the loop without an
                    // error message.
                    break;
                }
                boolean ok = false;
                try {
                    Command c = (Command) o;
                    // env is transient, so it is null after deserialization and has to be set
                    // before run.
                    c.env = env;
                    c.run();
                    ok = true;
                } catch (Throwable t) {
                    env.err.println("Command failed: " + o + ": " + t);
                }
                out.writeBoolean(ok);
                out.flush();
            }
        } catch (Exception e) {
            // A failure caused by a socket already closed elsewhere is not reported.
            if (!socket.isClosed())
                env.err.println(getName() + " " + e);
        } finally {
            try { socket.close(); } catch (Exception e) { }
        }
    }
}
