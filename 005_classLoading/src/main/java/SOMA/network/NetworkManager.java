package SOMA.network;

import SOMA.Environment;
import SOMA.naming.PlaceID;
import SOMA.naming.place.PlaceInfo;
import SOMA.network.connection.Command;
import SOMA.network.connection.Connection;
import SOMA.network.connection.ConnectionFactory;
import SOMA.network.connection.ConnectionServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Hashtable;

/**
 * Carries commands between places over TCP. A place of this domain is reached through the place
 * name service, a domain through its default place, a place of another domain through that
 * domain's default place, which passes the command on.
 */
public class NetworkManager implements ConnectionFactory {

    /** Runs a command at a place of the receiver's domain (sent to a domain's default place). */
    static class ForwardCommand extends Command {
        PlaceID target;
        Command command;

        ForwardCommand(PlaceID target, Command command) {
            this.target = target;
            this.command = command;
        }

        public void run() {
            if (!env.networkManager.sendCommand(target, command))
                throw new IllegalStateException("can't reach " + target);
        }

        public String toString() {
            return "[ForwardCommand to " + target + ": " + command + "]";
        }
    }

    /** One open connection to a place: commands go one at a time, each answered true or false. */
    static class Link {
        final Socket socket;
        final ObjectOutputStream out;
        final ObjectInputStream in;
        int users = 0;

        Link(Environment env, PlaceInfo where) throws IOException {
            socket = env.connect(where);
            try {
                out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                out.flush();
                in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
            } catch (IOException e) {
                try { socket.close(); } catch (IOException e2) { }
                throw e;
            }
        }

        synchronized boolean send(Command c) throws IOException {
            out.writeObject(c);
            out.reset();
            out.flush();
            return in.readBoolean();
        }

        void close() {
            try { socket.close(); } catch (IOException e) { }
        }
    }

    private final Environment env;

    private final ConnectionServer server;

    private final Hashtable permanent = new Hashtable();

    public NetworkManager(Environment env, int port) {
        this.env = env;
        server = env.createServer(port, this);
    }

    public void start() throws Exception {
        server.start();
    }

    public void stop() {
        try { server.stop(); } catch (Exception e) { }
    }

    public int getPort() {
        return server.getPort();
    }

    public Thread createConnection(java.net.Socket s) {
        return new Connection(s, env);
    }

    /** Keeps one connection to p open (and used by sendCommand) until stopPermanentConnection. */
    public void startPermanentConnection(PlaceID p) {
        synchronized (permanent) {
            Link l = (Link) permanent.get(p);
            if (l != null) {
                l.users++;
                return;
            }
            Object[] route = route(p, null);
            if (route == null)
                return;
            try {
                l = new Link(env, (PlaceInfo) route[0]);
                l.users = 1;
                permanent.put(p, l);
            } catch (IOException e) {
                env.err.println("Can't connect to " + p + ": " + e);
            }
        }
    }

    public void stopPermanentConnection(PlaceID p) {
        synchronized (permanent) {
            Link l = (Link) permanent.get(p);
            if (l != null && --l.users <= 0) {
                permanent.remove(p);
                l.close();
            }
        }
    }

    /** Sends c to run at p; false if it could not be sent or failed there. */
    public boolean sendCommand(PlaceID p, Command c) {
        Object[] route = route(p, c);
        if (route == null)
            return false;
        Link l;
        synchronized (permanent) {
            l = (Link) permanent.get(p);
        }
        if (l != null) {
            try {
                return l.send((Command) route[1]);
            } catch (IOException e) {
                synchronized (permanent) {
                    if (permanent.get(p) == l)
                        permanent.remove(p);
                }
                l.close();
            }
        }
        return sendCommand((PlaceInfo) route[0], (Command) route[1]);
    }

    /** Sends c to the place that listens at where. */
    public boolean sendCommand(PlaceInfo where, Command c) {
        Link l = null;
        try {
            l = new Link(env, where);
            return l.send(c);
        } catch (IOException e) {
            return false;
        } finally {
            if (l != null)
                l.close();
        }
    }

    /** The address to send to and the command to send there, or null if p is unknown. */
    private Object[] route(PlaceID p, Command c) {
        if (p == null || p.domain == null)
            return null;
        PlaceInfo info;
        if (p.isDomain())
            info = env.domainNameService.getDefaultPlaceInfo(p.domain);
        else if (p.domain.equals(env.placeID.domain))
            info = env.placeNameService.getPlace(p);
        else {
            PlaceID def = env.domainNameService.getDefaultPlace(p.domain);
            info = env.domainNameService.getDefaultPlaceInfo(p.domain);
            if (def != null && !def.equals(p))
                c = new ForwardCommand(p, c);
        }
        if (info == null)
            return null;
        return new Object[] { info, c };
    }
}
