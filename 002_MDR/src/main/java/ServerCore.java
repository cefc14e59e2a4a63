/*
 * Runs the streaming server's window and core. The constructor reads the ServerInfo bundle, starts
 * a ConnectionManager on the configured port, sizes a BandwidthManager, fills a pool of multicast
 * addresses and loads serialized Presentation objects from the video directory. The
 * ServiceProvider methods serve client commands: getService checks a presentation's QoS against
 * the request and the bandwidth it can reserve, then creates a FileService, while play, stop and
 * adapt find running sessions by Address in the services table. The ServiceHandler methods
 * register and remove services, return their bandwidth, lend out addresses and log to the message
 * area.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;


 public class ServerCore extends JFrame implements ServiceProvider, ServiceHandler{

	/**
	 * Size of the address pool: the constructor creates this many multicast addresses.
	 */
	static int max = 100;
	
	ConnectionManager conManager;
	BandwidthManager bandManager;
	
	/**
	 * Pool of free multicast Addresses: getAddress takes from the front and reinsertAddress
	 * appends at the back, so a returned address is reused only after those ahead of it.
	 */
	Vector indirizzi = null;
	
	/**
	 * services maps a session Address to its ServiceInformation; tabella maps a presentation name
	 * to the Presentation loaded from videoDir.
	 */
	Hashtable services = null, tabella = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea messaggi = new JTextArea();
	JLabel jLabel1 = new JLabel();
	List serviceList = new List();
	JLabel jLabel2 = new JLabel();
	JProgressBar barraBanda = new JProgressBar();
	JLabel jLabel3 = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	String videoDir;

	public ServerCore(){
		
		try {
			jbInit();
		}catch(Exception e) {
			e.printStackTrace();
		}
		setSize(500,500);
		setTitle("Server");
		setVisible(true);
		
		addWindowListener(new MyWindowListener());

		message("Inizializzazione Server");
		message("   Apertura Resource Bundle");
		ResourceBundle bundle;
		int port;

		// The bundle must define VIDEO_DIR, PORT, BANDWIDTH, BAND_LIMIT and MULTICAST_BASE;
		// getString throws MissingResourceException for a missing key, and a non-numeric number
		// makes the Integer constructor throw NumberFormatException, neither caught here.
		bundle = (PropertyResourceBundle) ResourceBundle.getBundle("ServerInfo");
		
		videoDir = bundle.getString("VIDEO_DIR");
		message("   Video Directory:" + videoDir);
		
		port = new Integer(bundle.getString("PORT"));
		message("   Server port:"+port);
		
		conManager = new ConnectionManager(this,port);
		conManager.start();
		message("   Creato ConnectionManager");
		
		int b,l;
		b = new Integer(bundle.getString("BANDWIDTH")).intValue();
		l = new Integer(bundle.getString("BAND_LIMIT")).intValue();
		
		message("   Banda totale:"+b);
		message("   Per Stream:"+l);
		
		bandManager = new BandwidthManager(b,l,barraBanda);
		message("   Creato BandwidthManager");
				
		message("   Creazione tab. indirizzi");
		
		indirizzi = new Vector();
		// For i from 0 to 99 the host is MULTICAST_BASE with i appended as text and the port is
		// 5000+2*i; i=3 gives base+"3" on port 5006, so ports run from 5000 to 5198.
		String mcast = bundle.getString("MULTICAST_BASE");
		
		// multicast addresses built from the base, each with its own even port
		for (int i=0; i<max; i++)
			indirizzi.addElement
			(new Address (mcast+i, 5000+i*2));
			
		

		message("   Inizializzazione lista pres.");
		// Must come after videoDir is read above, since the scan lists that directory.
		initPresentationList();
		
		services = new Hashtable();
	}
	
	/**
	 * Rebuilds tabella from every file in videoDir accepted by PresentationFilter, each holding
	 * one serialized Presentation. A file that fails to open, read or cast is logged and skipped,
	 * and a later file with the same presentation name replaces the earlier entry; listFiles gives
	 * null when the directory is missing or unreadable.
	 */
	private void initPresentationList(){
		
		Presentation p;
		ObjectInputStream fin;
		File f;
		File files[];
		
		tabella = new Hashtable();
		
		f=new File(videoDir);
		message("******* LISTING FILES");
		files= f.listFiles(new PresentationFilter());
		if (files != null) {
			for (int i=0; i<files.length; i++) 
				try {
					message("Found file:"+files[i]);
					FileInputStream fis = new FileInputStream(files[i]);
					try {
						fin = new ObjectInputStream(fis);
						p= (Presentation) fin.readObject();
					} finally {
						// Closes the file even when reading fails, before the outer catch logs the
						// error.
						fis.close();
					}
					tabella.put(p.getName(),p);
					message(p.toString());
					} catch (Exception e) {
						message("ERROR: "+e.getMessage());
					}
		}else
			message ("I/O ERROR: DIRECTORY INESISTENTE???");

		message("******* ENDofLIST");
	}
	
	/**
	 * Takes the first free address out of the pool; on an empty pool Vector.remove(0) throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Address getAddress(){
		return (Address) indirizzi.remove(0);
	}
	
	public void reinsertAddress(Address a){ indirizzi.addElement(a); }

	/**
	 * Both the table and the on-screen list are keyed by the service's address, so removeService
	 * finds both entries by the same address.
	 */
	public void addService(ServiceInformation ss){
		services.put(ss.getServiceAddress(),ss);
		serviceList.add(ss.getServiceAddress().toString());
	}
	
	public void removeService(ServiceInformation ss){
		// Gives back the bandwidth the service's QoS requested, which is the amount getService
		// left reserved.
		bandManager.release(ss.getServiceQoS().getRequestedBandwidth());
		services.remove(ss.getServiceAddress());
		serviceList.remove(ss.getServiceAddress().toString());
	}
	
	
	/**
	 * Copies the presentations into a new Vector in Hashtable order, so changes to the returned
	 * Vector don't touch tabella.
	 */
	public Vector getList() {
	
		Vector v = new Vector();
		Enumeration e = tabella.elements();
		
		while (e.hasMoreElements())
			v.add(e.nextElement());
		
		return v;
	}
	
	public StreamInfo getService(GetCommand gc) throws Exception{
	
	
		Presentation p = (Presentation)tabella.get(gc.presentationName);
		if (p == null) throw new Exception ("PRESENTATION NOT FOUND");
		
		// The request must fit within the source file's QoS; when it does, limit trims the request
		// to what the file offers.
		if (gc.quality.fits(p.getQoS())<0) 
			throw new Exception ("QoS insufficiente: FILE ORIGINE");
		else gc.quality.limit(p.getQoS());
		
		int bandaDisponibile;
		// The value reserve returns is treated as held in full: if reserve gives 800 and the
		// adapted QoS requests 500, 300 is released and 500 stays reserved until removeService; if
		// no QoS fits, all 800 is released.
		bandaDisponibile = bandManager.reserve();
		message("BANDA DISPONIBILE "+bandaDisponibile);
			
		QoS qosFinale = gc.quality.adaptTo(bandaDisponibile);
		message("QOS MIGLIORE "+qosFinale);
		if (qosFinale==null) {
			bandManager.release(bandaDisponibile);
			throw new Exception("QoS insufficiente: LIMITI DI BANDA");
		}else{
			bandManager.release(bandaDisponibile-qosFinale.getRequestedBandwidth());
		}
		
		String fName = p.getFilename();
		// File.toURL ends a directory URL with a slash, so appending fName below yields the file
		// inside videoDir.
		String v = new File(videoDir).toURL().toString();
		message("URL:"+v);
			
		// Copy of the presentation carrying the negotiated QoS in place of the source file's.
		Presentation pFinale = new Presentation(p.getName(),p.getDescription(),p.getFilename(),p.getDuration(),qosFinale);
		
		// The FileService gets this server as its handler; the reply carries its QoS and session
		// address, which the client sends back for play, stop and adapt.
		FileService fs = new FileService(this, v+fName, gc.quality,pFinale);
		
		return new StreamInfo(fs.getServiceQoS(),fs.getServiceAddress());
	}
	
	public void play(Address sessionAddress) throws Exception {
		// An address not in services means an unknown or ended session and is reported with an
		// exception.
		ServiceInformation ss = (ServiceInformation) services.get(sessionAddress);
		if (ss == null) throw new Exception("SESSIONE NON VALIDA");
		ss.play();
	}

	public void stop(Address sessionAddress) throws Exception {
	
		message("servercore stop: "+sessionAddress.toString());
		
		ServiceInformation ss = (ServiceInformation) services.get(sessionAddress);
		if (ss == null) throw new Exception("SESSIONE NON VALIDA");
		message("server stop: "+ss.toString());
		message("SERVICES: :"+services.toString());
			
		ss.stop();
	}
	
	public StreamInfo adapt (AdaptCommand ac){
	
	
		message("SERVERCORE ADAPT "+ac.addr.toString());
	// Unlike play and stop, an unknown session yields null here instead of an exception.
	ServiceInformation ss = (ServiceInformation) services.get(ac.addr);
		if (ss == null) return null;
		
	message("SERVIZIO: :"+services.toString());
		return ss.adapt(ac);
	}
	
	
	public void message(String s) { messaggi.append(s+"\n"); }

	public BandwidthManager getBandwidthManager(){ return bandManager; }
	
	public CacheManager getCacheManager(){ return null; }
		
	private void jbInit() throws Exception {
	  this.getContentPane().setLayout(gridBagLayout1);
	  jLabel1.setFont(new java.awt.Font("Dialog", 1, 12));
	  jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
	  jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
	  jLabel1.setText("Server Messages");
	  jLabel2.setFont(new java.awt.Font("Dialog", 1, 12));
	  jLabel2.setToolTipText("");
	  jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
	  jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
	  jLabel2.setText("Services");
	  serviceList.setFont(new java.awt.Font("Dialog", 1, 12));
	  jLabel3.setText("Banda");
	  jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
	  jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
	  jLabel3.setToolTipText("");
	  jLabel3.setFont(new java.awt.Font("Dialog", 1, 12));
	  this.getContentPane().add(jScrollPane1, new GridBagConstraints(0, 3, 3, 1, 1, 1, 
			  GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
	  this.getContentPane().add(serviceList, new GridBagConstraints(0, 1, 1, 1, 0, 0
			  ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 9, 0, 0), 0, 0));
	  this.getContentPane().add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0, 0
			  ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
	  this.getContentPane().add(jLabel1, new GridBagConstraints(1, 2, 1, 1, 0, 0
			  ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	  this.getContentPane().add(barraBanda, new GridBagConstraints(1, 1, 1, 1, 0, 0
			  ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 23, 0, 0), 0, 1));
	  this.getContentPane().add(jLabel3, new GridBagConstraints(1, 0, 1, 1, 0, 0
			  ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
	  jScrollPane1.getViewport().add(messaggi, null);	
	  // double click on a service opens its dialog
	  serviceList.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent me) {
	      if (me.getClickCount() == 2) {
	        String s = serviceList.getSelectedItem();
	        if (s != null) {
	          // The key is rebuilt from the text addService put in the list, and the stored
	          // service is cast to JDialog and shown, so services listed here are expected to be
	          // dialogs.
	          Address a = new Address(s);
	          ((JDialog)services.get(a)).setVisible(true);
	        }
	      }
	    }
	  });
	}
}
