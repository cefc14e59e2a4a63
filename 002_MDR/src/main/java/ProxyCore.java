/*
 * Runs the proxy window and serves player requests: getService streams a cached copy when it can
 * and otherwise has a ProxyService fetch the presentation from the server, while play, stop and
 * adapt find the session by its address in services. Bandwidth is reserved through the
 * BandwidthManager and given back in removeService. Multicast addresses come from a pool of max
 * entries, taken by getAddress and returned by reinsertAddress. The ConnectionManager is started
 * last in the constructor, after the managers and the pool exist.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The proxy between the players and a VoD server: it lists the server's presentations, has each
 * one asked for streamed by the server through a ProxyService, which records it in the cache,
 * and streams the presentations it has in the cache itself. It reads the ResourceBundle
 * "ProxyInfo": PORT, SERVER_IP, SERVER_PORT, CACHE_DIR, CACHE_SIZE (bytes), BANDWIDTH,
 * BAND_LIMIT and MULTICAST_BASE, as the server does.
 */
public class ProxyCore extends JFrame implements ServiceProvider, ServiceHandler {

	/**
	 * Size of the multicast address pool built in the constructor.
	 */
	static int max = 100;

	ConnectionManager conManager;
	public BandwidthManager bandManager;
	public CacheManager cacheManager;
	Address serverAddress;

	/**
	 * Free multicast addresses; services maps each session address to its service, and tabella
	 * maps presentation names to the server's Presentation objects.
	 */
	Vector indirizzi = new Vector();
	Hashtable services = new Hashtable(), tabella = new Hashtable();

	JTextArea messaggi = new JTextArea();
	List serviceList = new List();
	List cacheList = new List();
	JProgressBar barraBanda = new JProgressBar();

	public ProxyCore() {
		jbInit();
		setSize(500, 500);
		setTitle("Proxy");
		setVisible(true);
		addWindowListener(new MyWindowListener());

		message("Inizializzazione Proxy");
		// A missing key throws MissingResourceException and a non-numeric one
		// NumberFormatException, and either ends construction.
		ResourceBundle bundle = ResourceBundle.getBundle("ProxyInfo");
		serverAddress = new Address(bundle.getString("SERVER_IP"),
				Integer.parseInt(bundle.getString("SERVER_PORT")));
		message("   Server:" + serverAddress);

		bandManager = new BandwidthManager(Integer.parseInt(bundle.getString("BANDWIDTH")),
				Integer.parseInt(bundle.getString("BAND_LIMIT")), barraBanda);

		String cacheDir = bundle.getString("CACHE_DIR");
		new File(cacheDir).mkdirs();
		cacheManager = new CacheManager(cacheDir, Long.parseLong(bundle.getString("CACHE_SIZE")),
				cacheList, null);
		message("   Cache:" + cacheDir);

		String mcast = bundle.getString("MULTICAST_BASE");
		// Address i is the base text with i appended and port 5000 + 2i, so i = 3 gets port 5006
		// and the last, i = 99, gets port 5198.
		for (int i = 0; i < max; i++)
			indirizzi.addElement(new Address(mcast + i, 5000 + i * 2));

		int port = Integer.parseInt(bundle.getString("PORT"));
		conManager = new ConnectionManager(this, port);
		conManager.start();
		message("   Proxy port:" + port);
	}

	/** The server's presentations, kept to serve the requests for them. */
	public Vector getList() {
		try {
			// Entries are added or overwritten by name, and names the server no longer lists stay
			// in tabella. On failure the table is left as it was and an empty list is returned.
			Vector v = new ClientProtocolUnit(serverAddress).getList();
			for (int i = 0; i < v.size(); i++)
				tabella.put(((Presentation) v.elementAt(i)).getName(), v.elementAt(i));
			return v;
		} catch (Exception e) {
			message("ERRORE LISTA DAL SERVER: " + e.getMessage());
			return new Vector();
		}
	}

	public StreamInfo getService(GetCommand gc) throws Exception {
		// If fromCache throws, the error is only logged and the request goes on to the server path
		// below.
		if (cacheManager.inCache(gc)) {
			try {
				return fromCache(gc);
			} catch (Exception e) {
				// e.g. the presentation is still being recorded
				message("CACHE NON UTILIZZABILE: " + e.getMessage());
			}
		}
		Presentation p = (Presentation) tabella.get(gc.presentationName);
		// An unknown name triggers one refresh of the list before giving up.
		if (p == null) {
			getList();
			p = (Presentation) tabella.get(gc.presentationName);
		}
		if (p == null) throw new Exception("PRESENTATION NOT FOUND");
		ProxyService ps = new ProxyService(this, p, gc.quality, serverAddress);
		return new StreamInfo(ps.getServiceQoS(), ps.getServiceAddress());
	}

	/** Streams the cached copy, negotiated as the server does. */
	private StreamInfo fromCache(GetCommand gc) throws Exception {
		Presentation p = cacheManager.getPresentation(gc.presentationName);
		// Rejects when the cache holds less than the player's lower bound, then caps the player's
		// upper bound at the cached QoS, which changes gc.quality itself.
		if (gc.quality.fits(p.getQoS()) < 0) throw new Exception("QoS insufficiente: CACHE");
		gc.quality.limit(p.getQoS());
		int banda = bandManager.reserve();
		QoS qos = gc.quality.adaptTo(banda);
		if (qos == null) {
			bandManager.release(banda);
			throw new Exception("QoS insufficiente: LIMITI DI BANDA");
		}
		// Keeps only what the chosen QoS needs: if reserve gives 800 and qos needs 500, 300 goes
		// back.
		bandManager.release(banda - qos.getRequestedBandwidth());
		message("SERVIZIO DALLA CACHE " + p.getName() + " " + qos);
		FileService fs = new FileService(this, cacheManager.getReference(p.getName()), gc.quality,
				new Presentation(p.getName(), p.getDescription(), p.getFilename(), p.getDuration(), qos));
		return new StreamInfo(fs.getServiceQoS(), fs.getServiceAddress());
	}

	public void play(Address sessionAddress) throws Exception {
		service(sessionAddress).play();
	}

	public void stop(Address sessionAddress) throws Exception {
		service(sessionAddress).stop();
	}

	public StreamInfo adapt(AdaptCommand ac) throws Exception {
		return service(ac.addr).adapt(ac);
	}

	private ServiceInformation service(Address a) throws Exception {
		ServiceInformation ss = (ServiceInformation) services.get(a);
		if (ss == null) throw new Exception("SESSIONE NON VALIDA");
		return ss;
	}

	public Address getAddress() {
		// Hands out the oldest free address, or null once all are in use; reinsertAddress puts a
		// freed one at the end.
		return indirizzi.isEmpty() ? null : (Address) indirizzi.remove(0);
	}

	public void reinsertAddress(Address a) { indirizzi.addElement(a); }

	public void addService(ServiceInformation ss) {
		// services and serviceList are kept in step, with the list holding each address's toString
		// text.
		services.put(ss.getServiceAddress(), ss);
		serviceList.add(ss.getServiceAddress().toString());
	}

	public void removeService(ServiceInformation ss) {
		// Gives back the bandwidth of the service's QoS before dropping it from both.
		bandManager.release(ss.getServiceQoS().getRequestedBandwidth());
		services.remove(ss.getServiceAddress());
		serviceList.remove(ss.getServiceAddress().toString());
	}

	public BandwidthManager getBandwidthManager() { return bandManager; }

	public CacheManager getCacheManager() { return cacheManager; }

	public void message(String s) { messaggi.append(s + "\n"); }

	private void jbInit() {
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JLabel("Services"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		getContentPane().add(new JLabel("Cache"), new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		getContentPane().add(new JLabel("Banda"), new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		getContentPane().add(serviceList, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 9, 0, 0), 0, 0));
		getContentPane().add(cacheList, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 9, 0, 0), 0, 0));
		getContentPane().add(barraBanda, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 0), 0, 1));
		getContentPane().add(new JLabel("Proxy Messages"), new GridBagConstraints(0, 2, 3, 1, 0, 0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		JScrollPane scroll = new JScrollPane(messaggi);
		// Only the message area has weights, so it takes all the extra space when the window
		// grows.
		getContentPane().add(scroll, new GridBagConstraints(0, 3, 3, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		// double click on a service opens its dialog, if it has one
		serviceList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				String s = serviceList.getSelectedItem();
				// Rebuilds the key from the list text, so a dialog opens only if new Address(s)
				// equals the stored key.
				if (me.getClickCount() == 2 && s != null && services.get(new Address(s)) instanceof JDialog)
					((JDialog) services.get(new Address(s))).setVisible(true);
			}
		});
	}
}
