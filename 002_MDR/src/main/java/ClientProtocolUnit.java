import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * Client side of ServerProtocolUnit: each call opens a connection to the server (or proxy),
 * sends one Command and reads its answer. A Reply that is not an OKReply is thrown as an
 * Exception with its message.
 */
class ClientProtocolUnit {

	Address server;

	public ClientProtocolUnit(Address server) {
		this.server = server;
	}

	private Object send(Command cmd) throws Exception {
		Socket sock = new Socket(server.getAddress(), server.getPort());
		try {
			// the server opens its output first too, so neither waits for the other's header
			ObjectOutputStream outs = new ObjectOutputStream(sock.getOutputStream());
			outs.writeObject(cmd);
			outs.flush();
			ObjectInputStream inps = new ObjectInputStream(sock.getInputStream());
			return inps.readObject();
		} finally {
			sock.close();
		}
	}

	private Object request(Command cmd) throws Exception {
		Reply r = (Reply) send(cmd);
		if (!(r instanceof OKReply)) throw new Exception(r.getMessage());
		return ((OKReply) r).getParameter();
	}

	public Vector getList() throws Exception {
		return (Vector) send(new ListCommand());
	}

	public StreamInfo getPresentation(String name, QoSProcessor qp) throws Exception {
		return (StreamInfo) request(new GetCommand(name, qp));
	}

	public void play(Address session) throws Exception {
		request(new PlayCommand(session));
	}

	public void stop(Address session) {
		try {
			request(new StopCommand(session));
		} catch (Exception e) {
			System.out.println("STOP: " + e.getMessage());
		}
	}

	public StreamInfo adapt(Address session, int type, QoS qos) throws Exception {
		return (StreamInfo) request(new AdaptCommand(session, type, qos));
	}
}
