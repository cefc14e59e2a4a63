/*
 * Records an incoming RTP video stream to a file. Registered on an RTPManager, update reacts to
 * the first new receive stream by building a Processor on its DataSource. startCaching then
 * configures it, picks a file content type from the locator's extension, retargets tracks to MJPG
 * at the QoS size and rate, realizes it and feeds its output into a DataSink writing to the
 * locator. waitForState and controllerUpdate share waitSync for state transitions; dataSinkUpdate
 * and waitForFileDone share waitFileSync for file completion. A ByeEvent or StopAtTimeEvent ends
 * recording through closeUp.
 */
import com.sun.media.MimeManager;

import java.awt.Dimension;

import javax.media.Clock;
import javax.media.ConfigureCompleteEvent;
import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.StopAtTimeEvent;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.rtp.RTPManager;
import javax.media.rtp.RTPStream;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.event.ByeEvent;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;

public class StreamWriter implements ControllerListener, ReceiveStreamListener, DataSinkListener
{
	RTPManager manager = null; //RTPManager da cui si ricevono gli stream
	/**
	 * Locator string for the output file, turned into a MediaLocator for the sink when a stream
	 * arrives.
	 */
	String name = null;
	DataSink dsink = null; //sink dei dati
	/**
	 * Non-null while a stream is being recorded; update ignores further new streams as long as it
	 * is set.
	 */
	Processor proc = null;
	
	/**
	 * Set only after closeUp completes without an exception; later closeUp calls then return at
	 * once.
	 */
	boolean closed;
	/**
	 * Supplies the size and frame rate used for the MJPG track format.
	 */
	QoS qos;
	
	/**
	 * Recording starts only when the manager reports a new receive stream to update.
	 */
	public StreamWriter(String locator, RTPManager manager, QoS qos) //costruttore dell'oggetto StreamWriter
	{
		this.manager = manager;
		name = locator;
		this.qos = qos;
		//aggiunge al manager il ricevitore
		manager.addReceiveStreamListener(this);
		closed = false;
	}
	
	/**
	 * Called by the RTP manager for each receive stream event.
	 */
	public void update(ReceiveStreamEvent e)
	{ 
		//se è un nuovoReceiveStreamEvent
		if(e instanceof NewReceiveStreamEvent && proc == null)
		{
			System.out.println("STREAMWRITER: ReceiveStream");
			MediaLocator loc = null;
			DataSource ds = null;
			
			try
			{
				//ottengo lo stream dati
				ds = ((RTPStream)((NewReceiveStreamEvent)e).getReceiveStream()).getDataSource();
				
				//creo un Locator con la stessa name passata come parametro
				loc = new MediaLocator(name);  
				
				
				Format[] formats = new Format[1];
				formats[0] = new VideoFormat(VideoFormat.INDEO50);
				
				
				// mediaTime and stopTime of 0 leave the start position and stop time unset, so
				// recording runs until a BYE arrives.
				startCaching(ds, loc, formats, 0, 0);
			}
			catch (Exception ecc)
			{
				// Releases any sink or processor already created and resets proc to null, so a
				// later NewReceiveStreamEvent can start a new recording.
				System.out.println("STREAMWRITER: " + ecc.getMessage());
				if(dsink != null)
				{
					dsink.removeDataSinkListener(this);
					dsink.close();
					dsink = null;
				}
				if(proc != null)
				{
					proc.removeControllerListener(this);
					proc.close();
					proc = null;
				}
			}
		}
		else if(e instanceof ByeEvent)
			closeUp();
	}
	
	/**
	 * Content type and track formats can be set only while Configured, and getDataOutput needs
	 * Realized, hence this fixed order of steps.
	 */
	private final void startCaching(DataSource ds, MediaLocator loc, Format[] outputFormats, int mediaTime, int stopTime) throws Exception
	{		
		//creo e configuro il processor
		proc = Manager.createProcessor(ds);
		// The listener is added before configure so the ConfigureCompleteEvent is not missed.
		proc.addControllerListener(this); 
		proc.configure();
		// Blocks until configured, or throws if a ResourceUnavailableEvent arrives first.
		waitForState(proc, Processor.Configured);
		//setto il content descriptor
		//lo stream dati in out sarà possibile lavorare
		setContentDescriptor(proc, loc);		
		
		program();
		
		proc.realize();
		waitForState(proc, Processor.Realized);
		
		//creazione del data sink
		dsink = Manager.createDataSink(proc.getDataOutput(), loc); 
		// The sink is opened and given this listener before either side starts, so its end and
		// error events reach dataSinkUpdate.
		dsink.open(); 
		dsink.addDataSinkListener(this); 
		// Resets the completion flag that waitForFileDone waits on for this recording.
		fileDone = false;
		
		// Time(long) takes nanoseconds, so these ints are nanosecond positions; zero or negative
		// leaves them unset.
		if(mediaTime > 0)
			((Clock)proc).setMediaTime(new Time(mediaTime));
		
		if(stopTime > 0)
			((Clock)proc).setStopTime(new Time(stopTime));
		
		((Player)proc).start();
		dsink.start();
		
		System.out.println("CACHING IN CORSO...");
	}
	/**
	 * All steps share one try; if any step throws, closed stays false and a later call runs the
	 * steps again.
	 */
	public final void closeUp()
	{
		// Guards against repeated calls, e.g. a StopAtTimeEvent followed by a ByeEvent.
		if(closed)
			return;		
		try
		{
			// Listeners are removed first so shutdown events from the processor and sink do not
			// re-enter this object.
			proc.removeControllerListener(this);
			manager.removeReceiveStreamListener(this);
			
			//rimuove il listener del data sink
			dsink.removeDataSinkListener(this);
			//smette di ricevere dati dal buffer
			((Clock)proc).stop();//il dsink continuera a scrivere file residui
			// The sink is stopped after the processor and closed last.
			dsink.stop();
			proc.close();
			dsink.close();
			
			proc = null;
			dsink = null;
			
			closed = true;
		}
		catch (Exception ee)
		{
			System.out.println("STREAMWRITER: " + ee.getMessage());
		}
	}
	
	/**
	 * Uses the locator after its protocol, e.g. file:clip.avi gives clip.avi and extension avi;
	 * with no known type the default descriptor stays, and if the processor rejects the type,
	 * setContentDescriptor returns null and RAW is set instead.
	 */
	final void setContentDescriptor(Processor p, MediaLocator loc)
	{
		ContentDescriptor ctd = null;	
		//dal nome del dsink scrive il content del file
		if ( (ctd = fileExtToCD(loc.getRemainder()) ) != null )
			if( p.setContentDescriptor(ctd) == null ) {
				System.out.println("CONTENT DESCRIPTOR RAW!!!!!");
				p.setContentDescriptor(new ContentDescriptor(ContentDescriptor.RAW));
			}			
	}
	
	/**
	 * Each track reporting supported formats gets MJPG at the QoS size truncated to multiples of 8
	 * and the QoS frame rate, e.g. 650x490 at 15 becomes 648x488 at 15.0.
	 */
	private final void program () {
		TrackControl[] track = null;
		track = proc.getTrackControls();
		
		
		//scanning dei tracciati
		if(track==null)
		{
			System.out.println("TRACKCONTROL ERROR!");
			// A null track array ends the whole JVM, not just this recording.
			System.exit(1);
		}
		
		for(int i=0;i<track.length;i++)
		{
			// The supported list is checked only for null; its contents do not limit the format
			// that is set.
			Format f[] = ((FormatControl)track[i]).getSupportedFormats();
			
			if(f!=null)
			{
				Dimension dim = new Dimension( (qos.getWidth()/8) *8 , (qos.getHeight()/8) *8);
				float fr = (float)qos.getFrameRate();
				VideoFormat fm = new VideoFormat(VideoFormat.MJPG, dim, Format.NOT_SPECIFIED, Format.byteArray, fr);
				((FormatControl)track[i]).setFormat(fm);
			}
		}
		
	}
	
	/**
	 * Monitor shared by waitForState and controllerUpdate.
	 */
	Object waitSync = new Object();
	/**
	 * Cleared by ResourceUnavailableEvent and set again by each completion event.
	 */
	boolean stateTransitionOK = true;
	
	/**
	 * Only waits; the caller must already have called configure or realize.
	 */
	final void waitForState(Processor p, int state) throws Exception
	{
		//blocca il thread fino ad uno stato voluto
		synchronized(waitSync)
		{
			// Ends when the target state is reached or a resource failure clears the flag; the
			// check after the loop tells the two apart.
			while(p.getState() < state && stateTransitionOK)
				waitSync.wait();
			if(p.getState() < state)
				throw new Exception("Processor state transition failed");
		}
	}
	
	//Processor updates
	public final void controllerUpdate(ControllerEvent e)
	{
		//sveglia chi attende il completamento di un cambio di stato
		if((e instanceof ConfigureCompleteEvent) || (e instanceof RealizeCompleteEvent) || (e instanceof PrefetchCompleteEvent))
		{
			synchronized(waitSync)
			{
				stateTransitionOK = true;
				waitSync.notifyAll();
			}
		}
		else if(e instanceof ResourceUnavailableEvent)
		{
			synchronized(waitSync)
			{
				stateTransitionOK = false;
				waitSync.notifyAll();
			}
		} 
		else if (e instanceof StopAtTimeEvent)
		{
			// Occurs only when startCaching set a positive stopTime; recording then ends through
			// closeUp.
			System.out.println("CACHING TERMINATO A :"+((StopAtTimeEvent)e).getMediaTime().getSeconds());
			closeUp();
		}
	}
	
	/**
	 * Monitor shared by waitForFileDone and dataSinkUpdate.
	 */
	Object waitFileSync = new Object();
	boolean fileDone = false;
	boolean fileSuccess = true;
	
	//attende la fine della scrittura del file
	final boolean waitForFileDone()
	{
		// Blocks until an end-of-stream or error event; an interrupt ends the wait early and the
		// current fileSuccess is returned.
		synchronized(waitFileSync)
		{
			try
			{	while(!fileDone)
				
				waitFileSync.wait();
			}
			catch (Exception e) {}
		}
		return fileSuccess;
	}
	
	//dataSink updates
	public final void dataSinkUpdate(DataSinkEvent e)
	{		
		// Both outcomes set fileDone; only an error also clears fileSuccess.
		if(e instanceof EndOfStreamEvent)
		{
			synchronized(waitFileSync)
			{
				fileDone = true;
				waitFileSync.notifyAll();
			}
		}
		else if (e instanceof DataSinkErrorEvent)
		{
			synchronized(waitFileSync)
			{
				fileDone = true;
				fileSuccess = false;
				waitFileSync.notifyAll();
			}
		}
	}
	
	//Ricava il content descriptor dall'estensione del file
	final ContentDescriptor fileExtToCD(String name)
	{	
		// Returns null when the name has no dot; the extension is lowercased, so CLIP.MP3 still
		// maps to audio.mpeg, and other extensions go through MimeManager and
		// mimeTypeToPackageName to give a file type name.
		int i;
		String ext;
		String type;
		
		if( (i = name.lastIndexOf('.')) < 0) 
			return null;
		
		ext = name.substring(i + 1).toLowerCase();
		
		if(ext.equals("mp3"))
			type = "audio.mpeg";
		else
		{
			if((type = MimeManager.getMimeType(ext)) == null)
				return null;
			type = ContentDescriptor.mimeTypeToPackageName(type);
		}
		return new FileTypeDescriptor(type);
	}
}
