/*
 * Serializable host-and-port pair, carried inside commands such as the place registration;
 * toString gives the numeric host address, a colon and the port.
 */
package SOMA.naming.place;

import java.io.Serializable;
import java.net.InetAddress;

/** Where a place listens. */
public class PlaceInfo implements Serializable {

    public InetAddress host;

    public int port;

    public PlaceInfo(InetAddress host, int port) {
        this.host = host;
        this.port = port;
    }

    public String toString() {
        return host.getHostAddress() + ":" + port;
    }
}
