import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * One stream of a presentation file, sent over RTP to an address of the handler (the server, or
 * the proxy from its cache) at the QoS of the presentation, whose bandwidth the handler has
 * reserved. Stopping it or the end of the file closes it and gives back its address and
 * bandwidth. Its dialog shows what it sends.
 */
class FileService extends JDialog implements ServiceInformation, CloseManager {

	ServiceHandler handler;
	Presentation presentation;
	QoS qos;
	Address address;
	StreamSender sender;
	JTextArea info = new JTextArea();

	public FileService(ServiceHandler sh, String url, QoSProcessor quality, Presentation p)
			throws Exception {
		handler = sh;
		presentation = p;
		qos = p.getQoS();
		address = sh.getAddress();
		try {
			sender = new StreamSender(url, address, this, qos);
		} catch (Exception e) {
			sh.getBandwidthManager().release(qos.getRequestedBandwidth());
			if (address != null) sh.reinsertAddress(address);
			throw e;
		}
		setTitle(p.getName() + " -> " + address);
		info.setEditable(false);
		info.setText(url + "\n" + p + "\nRichiesta: " + quality.lowerBound + "\n - "
				+ quality.upperBound + "\n");
		getContentPane().add(new JScrollPane(info), BorderLayout.CENTER);
		setSize(400, 200);
		sh.addService(this);
	}

	public QoS getServiceQoS() { return qos; }

	public Address getServiceAddress() { return address; }

	public void play() {
		try {
			sender.play();
			info.append("PLAY\n");
		} catch (Exception e) {
			handler.message("ERRORE PLAY " + address + ": " + e.getMessage());
		}
	}

	public void stop() {
		try {
			sender.closeUp();
		} catch (Exception e) {
			handler.message("ERRORE STOP " + address + ": " + e.getMessage());
		}
		closeUp();
	}

	/** The sender can change the JPEG quality alone: the rest of the QoS stays. */
	public StreamInfo adapt(AdaptCommand ac) {
		int before = qos.getRequestedBandwidth();
		qos = sender.adapt(ac.qos);
		handler.getBandwidthManager().release(before - qos.getRequestedBandwidth());
		info.append("ADAPT " + qos + "\n");
		return new StreamInfo(qos, address);
	}

	public void closeUp() {
		handler.removeService(this);
		handler.reinsertAddress(address);
		dispose();
	}
}
