/*
 * Streams a media file to one address over RTP, sending only its first enabled video track,
 * converted to JPEG-over-RTP at the source's size and frame rate. The constructor only stores the
 * file name and destination, and nothing is sent until transmit() is called. transmit() drives the
 * JMF Processor through Configured and Realized with waitForState, which blocks on stateLock until
 * controllerUpdate wakes it. A closed event sets failed, which makes the wait throw. At end of
 * media, controllerUpdate disposes the RTPManager.
 */
import java.awt.Dimension;
import java.net.InetAddress;

import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Processor;
import javax.media.control.FormatControl;
import javax.media.control.TrackControl;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.rtp.RTPManager;
import javax.media.rtp.SendStream;
import javax.media.rtp.SendStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.SendStreamEvent;

public class ProxyStreamSender   implements ControllerListener, SendStreamListener {
    
    String filename;//nome del filmato;
    Address staddress;//indirizzo di trasmissione
    Processor myProcessor;
    DataSink transmitter;
    RTPManager manager; 
    
   
    
    
    //costruttore...registra il filename e l'indirizzo di destinazione...
    public ProxyStreamSender(String filename,Address staddress){
        this.filename=filename;
        this.staddress=staddress;
    }
    
    public void transmit() throws Exception {
    
       //processor
       myProcessor=Manager.createProcessor(new MediaLocator(filename));
       
       //controller listener
              
       ((Controller)myProcessor).addControllerListener(this);
       // waitForState starts the configure step itself and throws if the processor closes before
       // reaching Configured.
       waitForState(myProcessor,Processor.Configured);
       
       
       TrackControl[] trackControls=myProcessor.getTrackControls();
       //il processor configurato ha specificato i formati possibili 
       
       //configurazione dei track individuati
       //set dei formati
       
       boolean video=false;
       
       Dimension size;
       float frameRate;
                     
       // Each track other than the first enabled video track is disabled, including later video
       // tracks and audio.
       for (int i=0;i<trackControls.length;i++){
           
           Format format; //formato
          
           format= ((FormatControl)trackControls[i]).getFormat();
           if ( ((FormatControl)trackControls[i]).isEnabled() && format instanceof VideoFormat && !video) {
           
               size= ((VideoFormat)format).getSize();
                        
               frameRate= ((VideoFormat)format).getFrameRate();
               // Keeps the source size and frame rate and leaves the maximum data length
               // unspecified.
               VideoFormat videoFormat=new VideoFormat("jpeg/rtp",size,Format.NOT_SPECIFIED,Format.byteArray,frameRate);
               
               //impostazione del nuovo formato
               ((FormatControl)trackControls[i]).setFormat(videoFormat);
               
               video=true;
           }
          else//disabilito il track non interessante
              ((FormatControl)trackControls[i]).setEnabled(false);
       }//for ogni track
       
       //settaggio del content descriptor
       myProcessor.setContentDescriptor(new  ContentDescriptor( ContentDescriptor.RAW) );
       
       // Remembers the manager from before this call, so a failure below disposes only a manager
       // created by this attempt.
       RTPManager previousManager = manager;
       try {
       waitForState(myProcessor,Controller.Realized);
       
       SessionAddress local,dest;
       
       
       InetAddress inetaddress=InetAddress.getByName(staddress.getAddress());
           // percorsi di input e output
           local=new SessionAddress();
           dest=new SessionAddress(inetaddress,staddress.getPort());
          
           
           manager=RTPManager.newInstance();
           manager.initialize(local);   
           manager.addSendStreamListener(this);
           
           
           manager.addTarget(dest);
           
           
           // Index 0 sends the first stream of the processor's output data source.
           SendStream sst=manager.createSendStream(myProcessor.getDataOutput(), 0);
           sst.start();
       
       //avvio il processing
       ((Player)myProcessor).start();
       } catch (Exception e) {
           // Closes the processor and releases a newly created manager before rethrowing, so a
           // failed transmit does not leave a half-open session.
           myProcessor.close();
           if (manager != null && manager != previousManager) {
               manager.dispose();
               manager = null;
           }
           throw e;
       }
    }
    
    /**
     * Send stream events are ignored.
     */
    public void update(SendStreamEvent event){ 
    }
    
   /**
    * Shared monitor on which waitForState waits and controllerUpdate notifies.
    */
   private Integer stateLock = new Integer(0);
   /**
    * Reset at the start of each waitForState and set only by a closed event, so one failure does
    * not leak into the next wait.
    */
   private boolean failed = false;


   
   Integer getStateLock() {
      return stateLock;
   }
   
   public void controllerUpdate(ControllerEvent evt){
       
       // Covers error events too, since they subclass ControllerClosedEvent in JMF.
       if ( evt instanceof ControllerClosedEvent) {
            synchronized (getStateLock()) {
                failed=true;
                getStateLock().notifyAll();
            }
       }
       
       else if ( evt instanceof EndOfMediaEvent) {
           
           // Removes the targets and disposes the session, then nulls the field.
           manager.removeTargets("FINE");
           manager.dispose();
           manager=null;
      }
       
      //per ogni altro controllerEvent risveglio chi attende un cambio di stato
      else if (evt instanceof ControllerEvent)   {
         synchronized (getStateLock())      {
            getStateLock().notifyAll();
         }
      }
      
   }//controller update
   
   // configura/realizza il processor
   private synchronized void waitForState(Processor p, int state)
      throws Exception   {
      synchronized (getStateLock()) {
         failed = false;
      }

      // Only Configured and Realized start a transition, and any other state just waits.
      if (state == Processor.Configured){
         p.configure();
      }
      else if (state == Controller.Realized){        
         ((Controller) p).realize();
      }//Controller.Realized

      synchronized (getStateLock())   {
         // This is a loop because notifyAll fires for every event, not only for the awaited state.
         while (p.getState() < state && !failed)      {
            getStateLock().wait();
         }

         if (failed) {
             throw new Exception("Errore nella config. o realizzazione del processor");
         }
      }
   }//waitfor state

}
