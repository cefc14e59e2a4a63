/*
 * Streams a media source over RTP as JPEG video. A constructor builds a JMF Processor from a URL
 * or a DataSource. config then opens an RTPManager toward the given Address, and proccfg drives
 * the processor through Configured and Realized, retargeting its first video track to JPEG_RTP at
 * the QoS size and disabling the rest. The processor's output becomes the send stream that play
 * starts and stop or closeUp halt. controllerUpdate, called by JMF, shares stateLock and the
 * failed flag with waitForState to wake the constructing thread; at end of media it tears down the
 * processor and manager and calls the optional CloseManager.
 */
import java.awt.Dimension;
import java.net.InetAddress;

import javax.media.Clock;
import javax.media.Codec;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Owned;
import javax.media.Player;
import javax.media.Processor;
import javax.media.control.BitRateControl;
import javax.media.control.FormatControl;
import javax.media.control.FrameProcessingControl;
import javax.media.control.QualityControl;
import javax.media.control.TrackControl;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.rtp.RTPManager;
import javax.media.rtp.SendStream;
import javax.media.rtp.SessionAddress;

public class StreamSender implements ControllerListener {
	
/**
 * Created by each constructor before config runs, and set to null by controllerUpdate once end of
 * media is handled.
 */
Processor myProcessor = null;
/**
 * Created in config from the realized processor's data output, using stream index 0.
 */
SendStream ss = null;
RTPManager manager = null;
/**
 * Only the four-argument constructor sets this, and only after config has returned;
 * controllerUpdate calls its closeUp at end of media when it is non-null.
 */
CloseManager closer = null;
QoS qos = null;

/**
 * Set by program to the first track whose format is a VideoFormat; if no track qualifies it stays
 * null and program returns false.
 */
TrackControl videoTrack = null;

/**
 * Any failure while creating the processor, resolving the address or reaching the Realized state
 * propagates as an exception out of the constructor.
 */
public StreamSender(String srcURL, Address add, QoS qos) throws Exception {
	this.qos = qos;
	myProcessor = Manager.createProcessor(new MediaLocator(srcURL));
	config(add);
}

/**
 * Delegates to the three-argument constructor, so the processor and RTP session are already built
 * before closer is stored.
 */
public StreamSender(String srcURL, Address add, CloseManager closer, QoS qos) throws Exception {
	this(srcURL, add, qos);
	this.closer = closer;
}

/**
 * Same setup as the URL constructor, but the processor reads from an existing DataSource.
 */
public StreamSender(DataSource ds, Address add, QoS qos) throws Exception {
	this.qos = qos;
	myProcessor = Manager.createProcessor(ds);
	config(add);
}

	private void config (Address add) throws Exception { //Configurazione e programmazione del sender

	// Resolves the host name or literal from Address; an unresolvable host throws
	// UnknownHostException out of the constructor.
	InetAddress ipAddress = InetAddress.getByName(add.getAddress());
	SessionAddress destination = new SessionAddress(ipAddress, add.getPort());
	SessionAddress local = null;     
	// For multicast the local session binds to the destination group and port itself; for unicast
	// a default SessionAddress is used for the local side.
	if (add.isMulticastAddress())
		local = destination;
	else
	local = new SessionAddress();

	manager = RTPManager.newInstance(); //RTPManager con SessionAddress associato
	manager.initialize(local);
	manager.addTarget(destination);     //add target allo stream
	
	// getDataOutput needs a realized processor, so proccfg must finish before the send stream is
	// created on the next line.
	proccfg(myProcessor, qos);           
	// Only one video track stays enabled after program, so output stream 0 is that JPEG track.
	ss = manager.createSendStream(myProcessor.getDataOutput(), 0); //crea lo stream che invia i dati
}

	private void proccfg(Processor p, QoS qos) throws Exception { //Configurazione e programmazione del processor
	// The listener is added before waitForState calls configure, so the state events that wake the
	// wait are not missed.
	p.addControllerListener(this);       
	waitForState(p, Processor.Configured);
	// Track formats can only be changed in the Configured state, so program runs after configure
	// and before realize.
	if (!program(p,qos)) throw new Exception("Processor non programmabile");
	p.setContentDescriptor(new ContentDescriptor(ContentDescriptor.RAW));
	waitForState(p, Controller.Realized);
	// The codec chain, and with it the QualityControl that setQuality looks for, exists only once
	// the processor is realized.
	setQuality(p, qos);	
}

private boolean program(Processor p, QoS qos){
	TrackControl track[] = null;
	// Valid here because proccfg has already brought the processor to Configured.
	track = p.getTrackControls();
	        // Only the first video track is retargeted. Any other track is disabled.
	        for(int i=0;i<track.length;i++)
			if(videoTrack == null && ((FormatControl)track[i]).getFormat() instanceof VideoFormat) {
				videoTrack = track[i];
            }
			else
				track[i].setEnabled(false);

        		// Senza traccia video il processor non viene programmato
        if(videoTrack == null) {
        	System.err.println("The input media does not contain a video track.");
            return false;
            }
        // Frame rate is read from this input format; the size comes from QoS truncated down to a
        // multiple of 8, e.g. width 322 gives 322/8 = 40, times 8 = 320, and height 245 gives 240.
        Format forma = ((FormatControl)videoTrack).getFormat();

        //dimensioni arrotondate a multipli di 8
        Dimension dim = new Dimension( (qos.getWidth()/8) *8 , (qos.getHeight()/8) *8 );


        // Keeping the source frame rate means only encoding and size change; NOT_SPECIFIED leaves
        // the maximum data length open.
        float fr = ((VideoFormat)forma).getFrameRate();
        //nuovo formato sostitutivo al precedente
        VideoFormat sostituzione = new VideoFormat(VideoFormat.JPEG_RTP, dim, Format.NOT_SPECIFIED, Format.byteArray, fr);
        ((FormatControl)videoTrack).setFormat(sostituzione);
        // True lets proccfg go on to set RAW output and realize.
        return true;
    }

    //Avvio streaming
    public void play() throws Exception {
    	// The RTP send stream is started first, then the processor clock that pushes encoded
    	// frames into it.
    	System.out.println("PLAY");
        ss.start(); //inizia a trasmettere
        System.out.println(ss);
        ((Player)myProcessor).start();
        System.out.println(myProcessor);
    }

    //Interruzione streaming
    public void stop() throws Exception {       
    	((Clock)myProcessor).stop();
    	ss.stop(); //ferma l'invio dei frames
    }

    //Chiusura delle connessioni RTP
    public void closeUp() throws Exception {    	
    	((Clock)myProcessor).stop();
    	// Stops in the same order as stop, then removes this listener before close, so the
    	// ControllerClosedEvent from close is not handled by controllerUpdate.
    	ss.stop();	                                                      
	((Controller)myProcessor).removeControllerListener(this);      
	((Controller)myProcessor).close();	                               
        // The send stream and the manager are released after the processor that feeds them;
        // removeTargets passes RTCPSignals.EOS as the leave reason.
        ss.close();	
	manager.removeTargets(RTCPSignals.EOS);
	manager.dispose(); //chiude il RTP manager    
	}

    //Sincronizzazione sui cambi di stato del processor
    private Integer stateLock = new Integer(0);
    /**
     * Set by controllerUpdate on ControllerClosedEvent and cleared at the start of each
     * waitForState call.
     */
    private boolean failed = false;
    /**
     * Every wait and notify on processor state changes goes through this one object.
     */
    Integer getStateLock() { return stateLock; }

    /**
     * A closed event marks failure and wakes the waiter; end of media releases the processor and
     * RTP manager; any other event only wakes waitForState so it can recheck the processor state.
     */
    public void controllerUpdate(ControllerEvent ce) {
    	//Notifica impossibilita di controllare il controller
    	System.out.println("CONTROLLER EVENT.");
        // A failure wakes waitForState, which then throws.
        if (ce instanceof ControllerClosedEvent) {
        	failed = true;
        	synchronized (getStateLock()) { getStateLock().notifyAll(); }
        }
        else
		// a fine del file chiudo lo stream verso la rete e chiudo le connessioni
		if (ce instanceof EndOfMediaEvent) {
			manager.removeTargets(RTCPSignals.EOS);
			((Clock)myProcessor).stop(); //fermo il clock	
			((Controller)myProcessor).close();
			((Controller)myProcessor).removeControllerListener(this);
			// After this, getRTPManager returns null.
			myProcessor = null;
			manager.dispose();
			manager = null;
			// Hands off to the CloseManager, present only when the four-argument constructor was
			// used.
			if(closer!=null) closer.closeUp();
		}
        else if (ce instanceof ControllerEvent)
			//sveglia chi attende un cambio di stato
        	synchronized (getStateLock()) { getStateLock().notifyAll(); }
    }    
    //Porta il processor nello stato richiesto e attende che lo raggiunga
    private synchronized void waitForState(Processor p, int state) throws Exception {
    	// Reset before requesting the transition, so a failure from an earlier step is not
    	// reported again.
    	failed = false;
    	// configure and realize return at once and finish asynchronously; for any other target
    	// state nothing is requested and the method only waits.
    	if (state == p.Configured) p.configure();
    	else if (state == p.Realized) p.realize();
    	synchronized (getStateLock()) {
    		// Loops because every controller event calls notifyAll, not only the one that
    		// completes this transition; states are ordered integers, so reaching or passing the
    		// target ends the wait.
    		while (p.getState() < state && !failed) {
    			getStateLock().wait();
    		}
    	}
    	if (failed) throw new Exception("Errore nella config. o realizzazione del processor");
    }
	
	/**
	 * Returns null once end of media has been handled.
	 */
	public RTPManager getRTPManager(){return manager;}
	
		
	public QoS adapt(QoS qosupd) //Metodo di adattamento qos
	{
        // Frame rate and size are kept from the current QoS; only the compression value is taken
        // from qosupd.
        this.qos = new QoS(qos.getFrameRate(), qos.getWidth(), qos.getHeight(), qosupd.getCompression());
        // Pushes the new JPEG quality into the running codec and returns the merged QoS.
        setQuality((Player)myProcessor, qos);
		return qos;
	}




    /**
     * Sets the QoS JPEG quality on the first QualityControl owned by a Codec that can output JPEG;
     * if no control qualifies, nothing changes.
     */
    void setQuality(Player p, QoS qos)
	{
    	Control cs[] = p.getControls();
		QualityControl qc = null;
		Format formatquality = new VideoFormat(VideoFormat.JPEG);
		
		for(int i = 0; i < cs.length; i++) {
			System.out.println(cs[i]);
			
			if(cs[i] instanceof QualityControl && cs[i] instanceof Owned) {
				Object owner = ((Owned)cs[i]).getOwner();
				
				// È un Codec ?
				if(owner instanceof Codec) {
					
					System.out.println("\towned by " + owner);
					
					// A null input asks the codec for every output format it supports.
					Format[] formats = ((Codec)owner).getSupportedOutputFormats(null);
					
					for(int j = 0; j < formats.length; j++) {
						// matches compares only the fields set in the JPEG template, so a JPEG
						// output of any size or rate qualifies.
						if(formats[j].matches(formatquality)) {
							qc = (QualityControl)cs[i];
							qc.setQuality(qos.getJPEGQuality());
							break;											
						}
					}
				}
				// Stops scanning after the first control whose quality was set.
				if(qc!=null)
				{
					return ;
				}
			}
		}
		return ;
	}
	

    /**
     * Sets the bit rate only when the player exposes a BitRateControl, after printing its
     * supported range and current value; otherwise does nothing.
     */
    void setBitRate(Player p, int bitrate)
	{  
	    System.out.println("BitRate");
	    BitRateControl rate = (BitRateControl) p.getControl("javax.media.control.BitRateControl");
	    
	    if(rate != null)
	    {
	    	System.out.println("MAX: \t"+rate.getMaxSupportedBitRate());
	    	System.out.println("MIN: \t"+rate.getMinSupportedBitRate());
	    	System.out.println("ACTUAL: "+rate.getBitRate());
	    	rate.setBitRate(bitrate);
	    }
    }
	
    //Metodo per far skippare i frame ad un player multimediale (inflessibile)
	public void skipFrames (boolean UD){
        // UD true sets framesBehind to 1.0 and false sets it to 0; a processor without
        // FrameProcessingControl ignores the call.
        float frames = 0;
        Control c;
        if(UD)
            frames = (float)1.0;
        if ((c = myProcessor.getControl("javax.media.control.FrameProcessingControl")) != null)
            ((FrameProcessingControl)c).setFramesBehind(frames);
    }

}
