/*
 * Listening side of the network: start opens a ServerSocket and runs the accept loop on a new
 * thread, and each accepted socket goes to the factory, whose thread is started at once. status is
 * shared by that thread and by start and stop. stop sets OFF before it closes the socket, so the
 * accept failure this causes ends the loop without being marked as an error.
 */
package SOMA.network.connection;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** Accepts connections on a port and hands each socket to the factory's connection thread. */
public class ConnectionServer implements Daemon {

    public static class ConnectionServerException extends Exception {
        public ConnectionServerException(String s) { super(s); }
    }

    private int port;

    private final int backlog;

    private final ConnectionFactory factory;

    private ServerSocket serverSocket;

    private Object status = OFF;

    public ConnectionServer(int port, int backlog, ConnectionFactory factory) {
        this.port = port;
        this.backlog = backlog;
        this.factory = factory;
    }

    public synchronized void start() throws IOException, ConnectionServerException {
        if (status == ON)
            throw new ConnectionServerException("Server already ON");
        serverSocket = new ServerSocket(port, backlog);
        // With port 0 the system picks a free port; the chosen one replaces the field, so getPort
        // and toString report it.
        port = serverSocket.getLocalPort();
        status = ON;
        Thread t = new Thread(this, toString());
        t.start();
    }

    public synchronized void stop() throws IOException, ConnectionServerException {
        if (status == OFF)
            throw new ConnectionServerException("Server already OFF");
        status = OFF;
        serverSocket.close();
    }

    /** The port it listens on (the real one when 0 was asked). */
    public int getPort() {
        return port;
    }

    public void run() {
        while (status == ON) {
            try {
                Socket s = serverSocket.accept();
                factory.createConnection(s).start();
            } catch (IOException e) {
                // Any other accept failure sets ERROR, which also ends the loop, since the status
                // is no longer ON.
                if (status != OFF)
                    status = ERROR;
            }
        }
    }

    public String toString() {
        return "[ConnectionServer port " + port + " " + status + "]";
    }
}
