import java.net.ServerSocket;
import java.net.Socket;

/**
 * Takes the command connections on the given port; each is served by a ServerProtocolUnit in a
 * thread of its own.
 */
class ConnectionManager extends Thread {

	ServiceProvider SP;
	int port;

	public ConnectionManager(ServiceProvider SP, int port) {
		this.SP = SP;
		this.port = port;
	}

	public void run() {
		try {
			ServerSocket ss = new ServerSocket(port);
			while (true) {
				Socket s = ss.accept();
				new Thread(new ServerProtocolUnit(s, SP)).start();
			}
		} catch (Exception e) {
			SP.message("ERRORE CRITICO: " + e.getMessage());
		}
	}
}
