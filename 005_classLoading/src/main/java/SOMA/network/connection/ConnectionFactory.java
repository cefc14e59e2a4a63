package SOMA.network.connection;

import java.io.IOException;
import java.net.Socket;

/** Turns an accepted socket into a connection thread (not yet started). */
public interface ConnectionFactory {

    Thread createConnection(Socket s) throws IOException;
}
