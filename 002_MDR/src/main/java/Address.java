import java.io.Serializable;
import java.net.InetAddress;

/**
 * A host and a port: where a server takes commands, or where a stream is sent. Its string form
 * is host:port, which Address(String) reads back.
 */
public class Address implements Serializable {
	String host;
	int port;

	public Address(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public Address(String s) {
		int i = s.lastIndexOf(':');
		host = s.substring(0, i);
		port = Integer.parseInt(s.substring(i + 1));
	}

	public String getAddress() { return host; }

	public int getPort() { return port; }

	public boolean isMulticastAddress() {
		try {
			return InetAddress.getByName(host).isMulticastAddress();
		} catch (Exception e) {
			return false;
		}
	}

	public boolean equals(Object o) {
		return (o instanceof Address) && ((Address) o).host.equals(host) && ((Address) o).port == port;
	}

	public int hashCode() { return host.hashCode() * 31 + port; }

	public String toString() { return host + ":" + port; }
}
