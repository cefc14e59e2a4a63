import com.sun.media.MimeManager;

import java.awt.Dimension;
import java.net.InetAddress;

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
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.SourceCloneable;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.RemoteListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.ByeEvent;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.media.rtp.event.RemoteEvent;
import javax.media.rtp.event.SenderReportEvent;
import javax.media.rtp.rtcp.Feedback;

//classe per la gestione dello stream di un singolo client 
public final class ProxyService implements ServiceInformation, ReceiveStreamListener, RemoteListener, DataSinkListener, ControllerListener
{
   /**
    * RTP session that receives the server stream. It is created by open and disposed by closeUp,
    * or by the constructor when setup fails after open.
    */
   RTPManager manager;
   Presentation presentation;
   ProxyCore proxyCore;
   StreamSender streamSender;

   Address serverAddress;
   QoSProcessor clientQoSProcessor, serverQoSProcessor;
   QoS clientQoS,serverQoS;
   ClientProtocolUnit cpu;
   Address outStreamAddr,inpStreamAddr;
   DataSource dataSource;
   boolean adapted;
   String cacheReference;
   Feedback localFeedback;
      
   
   /**
    * Negotiates the service. It picks the best QoS for the estimated band, requests it from the
    * server and opens the receiving RTP session. Then it decides whether the client gets the
    * server stream directly or an adapted copy from this proxy. The service registers with
    * ProxyCore only after every step succeeds, so a thrown ProxyServiceException leaves nothing
    * registered.
    */
   public ProxyService(ProxyCore pc, Presentation presentation, QoSProcessor qualityOfService, Address serverAddress) throws ProxyServiceException {
	   
       //memorizzo gli oggetti
       this.proxyCore=pc;
       this.serverAddress=serverAddress;
       clientQoSProcessor=qualityOfService;//negoziatore di qos con il client
       
       message("Started");
              
         
       //cerco di accedere alla stima della banda
       int iBand=pc.bandManager.getLimit();
       
       message("banda max:"+iBand+" Kbits");
       
       //ridimensionamento della QoS del client alla banda max raggiungibile
       clientQoSProcessor.limit(presentation.getQoS());
       
       //scelta del miglior servizio per la rete
       QoS bestQoS=clientQoSProcessor.bestService(iBand);
       
       message("Il servizio migliore è"+bestQoS);
            
       // A null best service means not even the client's lower bound fits the available band.
       if (bestQoS==null){ 
    	   //nessun servizio raggiungibile
    	   throw new ProxyServiceException("NO WAY!");
       }
          
       // The server negotiation reuses the client's lower bound and weights, with bestQoS as the
       // target.
       serverQoSProcessor=new BestService(clientQoSProcessor.lowerBound,bestQoS,clientQoSProcessor.weights);
       
       //invio la richiesta al server
       try {
          message("Invio Richiesta al Server"+serverAddress);
          cpu=new ClientProtocolUnit(serverAddress);
          StreamInfo si=cpu.getPresentation(presentation.getName(),serverQoSProcessor);
          this.serverQoS=si.qos; 
          this.inpStreamAddr=si.address;
       }
       catch (Exception e) {
           throw new ProxyServiceException("GetPresentation fallita:"+e.getMessage());
        }
       
       //creo il presentation che rifletta il servizio svolto!
       this.presentation=new Presentation(presentation.getName(),
 			                            presentation.getDescription(),
 			    				        presentation.getFilename(),
 			    				        presentation.getDuration(),
 			    				        serverQoS);
       // The cache entry carries the QoS the server granted, not the one the client asked for.
       pc.cacheManager.add(this.presentation);
             
       //---------------------------CACHING-------------------------------
       try {
    	   cacheReference=pc.cacheManager.getReference(this.presentation.getName());
    	   open(inpStreamAddr);
       }
       catch(Exception e){
           message("Eccezione "+e.getMessage());
           // open can fail after creating the manager, so it is disposed here before rethrowing.
           if (manager!=null) manager.dispose();
           throw new ProxyServiceException("ProxyService: "+e.getMessage());
       }
       //----------------------------------------------------------------
                 
       //-----TRASMISSIONE------------------------------------------------
       //trasmissione sul collegamento esistente della banda effettiva
       int effBand=pc.bandManager.reserve(serverQoS.getRequestedBandwidth());
       
       message("Banda sulla Proxy-Client "+effBand);
       message("ServerQoS :"+serverQoS.toString());
       
       //adatto la QoS sul client
       clientQoSProcessor.limit(serverQoS);
       clientQoS=clientQoSProcessor.adaptTo(effBand);
       
       message("ClientQoS :"+clientQoS.toString());
         
       //se una trasmissione adattata alla banda è eseguibile
       if (clientQoS.getRequestedBandwidth()==serverQoS.getRequestedBandwidth()){  
    	   //trasmissione uguale alla qos del server
    	   message("**** SERVIZIO SENZA ADATTAMENTO ****");
           clientQoS=serverQoS;  
           outStreamAddr=inpStreamAddr;
           adapted=false;
       }
       else {
    	   //---------------------TRASMISSIONE CON ADATTAMENTO--------------------------
    	   message("**** SERVIZIO CON ADATTAMENTO ****"); 
    	   //rilascio la banda eccedente
    	   pc.bandManager.release(effBand-clientQoS.getRequestedBandwidth());
           outStreamAddr=pc.getAddress();
           // Without a proxy output address the client gets the unadapted server stream. clientQoS
           // keeps the reduced values.
           if (outStreamAddr==null){
        	   //non è stato possibile ottenere un indirizzo di uscita
               outStreamAddr=inpStreamAddr;
               adapted=false;
           }
           else adapted=true; 
                 
       }
            
  	
       pc.addService(this);

   }
       
    /**
     * Joins the session at the server's stream address. For multicast the local address is the
     * group itself, so the session receives group traffic. For unicast it uses the local host on
     * the same port.
     */
    public final void open(Address inpStreamAddr) throws Exception  {
    	
        InetAddress host= InetAddress.getByName(inpStreamAddr.getAddress());
        SessionAddress local; 
            
        SessionAddress remote = new SessionAddress( 
            host, 
            inpStreamAddr.getPort()); 
        if (inpStreamAddr.isMulticastAddress()){
            local=new SessionAddress(host, inpStreamAddr.getPort());
        }
        else local=new SessionAddress(InetAddress.getLocalHost(),inpStreamAddr.getPort());
        manager = RTPManager.newInstance(); 
        // Listeners are added before initialize and addTarget, so the first stream and RTCP events
        // reach this object.
        manager.addReceiveStreamListener(this); 
        manager.addRemoteListener(this);
        manager.initialize(local); 
        manager.addTarget(remote);
    }
   
   public void play() {
	   
       // segnalo al server di iniziare la trasmissione
       try {
    	   // Failures are only logged; the caller is not told that the server did not start.
    	   cpu.play(inpStreamAddr); 
       }
       catch (Exception e) { 
    	   message("ECCEZIONE Play: "+e.getMessage());
       }
   }
   
      
   public void stop() {
      //chiudo lo stream sender se il servizio è adattato
      if (adapted && streamSender!=null){ 
         try {
            streamSender.closeUp();
            streamSender=null;
         }
         catch(Exception e){
            message("ECCEZIONE STOP:"+e.getMessage());
         }
         
      }
   }
   
   
   //scalo la QoS del servizio secondo il comando di adattamento
   public StreamInfo adapt(AdaptCommand cmd){ 
	   
      // Without a proxy bridge only the server can scale the stream. With a bridge, the last
      // server RTCP feedback decides which link is at fault. Either the server is asked to scale
      // down, or the local StreamSender reduces the client stream.
      StreamInfo si;
     
      message("Adattamento");
      if (!adapted){
    	  //adattamento in remoto
         message("Servizio senza ponteggio. adattamento remoto");
         try {
            //invio la richiesta di adatt al server
        	si=cpu.adapt(cmd.addr,AdaptCommand.SCALE_DOWN,cmd.qos);
            message("nuova QoS:"+si.qos.toString());
            serverQoS=si.qos;
                        
            
            //creo il nuovo presentation 
            presentation=new Presentation(presentation.getName(),
                      presentation.getDescription(),
                      presentation.getFilename(),
                      presentation.getDuration(),
                      serverQoS);            
            proxyCore.message(presentation.toString());
            
            //aggiorno il presentation nella cache
            proxyCore.cacheManager.update(presentation);
            
            message("Adattamento remoto eseguito");
            return si;
         }
         catch(Exception e){
        	//adattamento remoto non possibile
        	message("NON RIESCO AD ADATTARE... REMOTO");
         	message(e.getMessage());
            e.printStackTrace();
            // On failure the requested QoS and address are returned as if the change had been
            // applied.
            return new StreamInfo(cmd.qos,cmd.addr);
         }
      }
      
      else { 
    	  //servizio ponteggiato
          //il problema potrebbe essere nel proxy-client o sulla rete server-proxy
          //leggo l'ultimo rapporto di feedback
         message("Servizio ponteggiato...");
         if (localFeedback!=null){
            message("Esiste un feedback locale");
            // RTCP reports fraction lost as an 8-bit value over 256; e.g. 64 gives 0.25.
            double losses=(double)localFeedback.getFractionLost()/256;
            long jitter=localFeedback.getJitter();
            //se il monitor non rileva problemi è un problema del tratto PROXY-CLIENT
            if (clientQoSProcessor.monitor(clientQoS,losses,jitter)!=null){ 
            	//problema server-proxy
            	message("Il problema è tra SERVER e PROXY");
               try {
            	  //invio la richiesta al server
                  si=cpu.adapt(cmd.addr,AdaptCommand.SCALE_DOWN,cmd.qos);
                  serverQoS=si.qos;
                  presentation=new Presentation(presentation.getName(),
                                             presentation.getDescription(),
                                             presentation.getFilename(),
                                             presentation.getDuration(),
                                             si.qos);
                  proxyCore.cacheManager.update(presentation);
                  //limito la QoS del client a quella del server
                  clientQoS.clip(serverQoS);
                  message("Eseguito");
                  return new StreamInfo(clientQoS,cmd.addr);
               }
               catch (Exception ex) { 
            	   //adattamento remoto non possibile
                  message("NON RIESCO AD ADATTARE... REMOTO"); 
                  //riporto l'adattamento
                  return new StreamInfo(cmd.qos,cmd.addr);
               }
            }
         }
         //altrimenti è un problema tra PROXY e CLIENT
         message("Il problema è nel tratto PROXY-CLIENT");
         // Also reached when no feedback has arrived yet. This relies on update having created
         // streamSender, which happens only once the server stream arrives.
         return new StreamInfo(streamSender.adapt(cmd.qos),cmd.addr); 
      }
   }
   
   
   /**
    * Tears down the receiving session and unregisters from ProxyCore. It runs on an RTCP BYE and
    * when caching stops at its stop time. It closes neither the cache writer nor the StreamSender
    * itself.
    */
   public final void closeUp()
   { 
      message("invocata closeup"); 
      
      manager.removeReceiveStreamListener(this);

      message("streamlistener rimosso");
      
      manager.dispose();
      
      message("manager eliminato");
     
      proxyCore.removeService(this);
      
      message(">>>>>>>>>>>>>>TERMINATO");
   }
   
   public final void update(ReceiveStreamEvent event) {
        
      if (event instanceof NewReceiveStreamEvent ) { 
    	 message("rilevato uno stream");
         try  {
            //estraggo la datasource dallo stream ricevuto 
        	dataSource=Manager.createCloneableDataSource(((NewReceiveStreamEvent)event).getReceiveStream().getDataSource());
                        
            //caching: a recording that fails to start still leaves the client its stream
            try {
               writeStream(dataSource,cacheReference,presentation.getQoS());
            }
            catch (Exception e) {
               message("&&&&& ECCEZIONE CACHING:"+e.getMessage());
               if (writestopped && writeprocessor != null) ((Controller) writeprocessor).close();
            }
            
             
            if (adapted)  {
            	//clona la datasource
                DataSource clonedDataSource=((SourceCloneable)dataSource).createClone();
                message("DATASOURCE CLONATA:");
                proxyCore.message(clonedDataSource.toString());
                //creo l'oggetto per l'invio della presentation adattata al client
                streamSender=new StreamSender(clonedDataSource,outStreamAddr,clientQoS);
                //avvio l'invio della presentation
                message("adattamento per il client");
                streamSender.play();
            }
         }
         
         catch (Exception e) {
        	 // A failure is only logged; the stream then runs without a cache writer, a sender, or
        	 // both.
        	 message("&&&&& ECCEZIONE:"+e.getMessage());
        	 if (writestopped && writeprocessor != null) ((Controller) writeprocessor).close();
         }
      }
      
      //rilevo la fine della trasmissione
      else if (event instanceof ByeEvent) {
    	  message("rilevata fine trasmissione");
          // The cache file is finalised and the adapted stream to the client ended before the
          // session is torn down.
          writeStop();
          stop();
          closeUp();
      }
   }
      
   //ricezione degli RTCP dal server
   //controllo gli stati di SenderReport
   //i ReceiverReports non mi interessano 
   public void update( RemoteEvent evnt ){
      // Only the server's sender feedback is kept, replacing the previous one; adapt reads the
      // latest.
      if (evnt instanceof SenderReportEvent ) { 
    	 localFeedback=((SenderReportEvent)evnt).getReport().getSenderFeedback();
      }
   }

   
   /// salva il flusso dati sull'URL fileName
   /// con track di quelle caratteristiche
   private void writeStream(DataSource ds, String fileName, QoS qos) throws Exception {
      // Records ds into the cache file at fileName, transcoding to Motion-JPEG at the size and
      // frame rate of qos.
      message("writeStream: chiamata");
      MediaLocator dest = new MediaLocator(fileName);
      
      writeprocessor = Manager.createProcessor(ds);
      message("writeStream processor creato");
      
      ((Controller) writeprocessor).addControllerListener(this);

      writeprocessor.configure();
      waitForState(writeprocessor, Processor.Configured);
      message("writeStream processor configurato");

      setContentDescriptor(writeprocessor, dest);
      TrackControl tc[] = writeprocessor.getTrackControls();
      
      // Without track controls nothing is recorded and the processor is left configured.
      // writestopped stays true, so writeStop does nothing.
      if (tc == null) {
       message("   writeStream: trackControl non trovato");
         return;
      }

      for (int i = 0; i < tc.length; i++) {
         // Every track that lists supported formats is set to the same video format.
         if( tc[i].getSupportedFormats() != null ) {
        	//conversione della risoluzione per renderla divisibile per 8
        	Dimension size = new Dimension(qos.getWidth()/8*8, qos.getHeight()/8*8);
            float frameRate = (float)qos.getFrameRate();
            String formato = "mjpg";
            tc[i].setFormat(new VideoFormat(formato, size, -1, Format.byteArray, frameRate));
         }
      }

      ((Controller) writeprocessor).realize();
      waitForState(writeprocessor, Controller.Realized);
      
      // The sink reads the processor output, which exists only once the processor is realized.
      dsink = Manager.createDataSink(writeprocessor.getDataOutput(), dest);
      dsink.open();
      dsink.addDataSinkListener(this);
         
      ((Player) writeprocessor).start();
      dsink.start();
      
      // Set last, so writeStop acts only on a recording that fully started.
      writestopped = false;
      
   }

   /// salva il flusso dati terminando la presentation
   private void writeStop() {
      // Listeners are removed first so stopping and closing do not reach controllerUpdate or
      // dataSinkUpdate. Processor and sink are stopped before being closed.
      if (writestopped == false) {       
         try {
            ((Controller) writeprocessor).removeControllerListener(this);
            dsink.removeDataSinkListener(this);
            ((Clock) writeprocessor).stop();
            dsink.stop();
            ((Controller) writeprocessor).close();
            dsink.close();
            writeprocessor = null;
            dsink = null;
         }
            
         catch (Exception e1)  {
        	 message(" !! closing "+e1.getMessage());
         }
      }
   }
   
   //caching
   Processor writeprocessor;
   DataSink  dsink;
   boolean   writestopped = true;


   //setta il Content Descriptor, converte da mime type a package
   final void setContentDescriptor(Processor p,
      MediaLocator dest)   {
      ContentDescriptor cd = null;

      // RAW is used only when the extension maps to a descriptor that the processor rejects. An
      // unknown extension leaves the processor's default untouched.
      if ((cd = fileExtToCD(dest.getRemainder())) != null && p.setContentDescriptor(cd) == null)      {
    	  message("   CONTENT DESCRIPTOR RAW!!!!!");
         p.setContentDescriptor(new ContentDescriptor(ContentDescriptor.RAW)); 
      }
   }

   Object waitSync = new Object();
   /**
    * Shared by every waitForState call. After a ResourceUnavailableEvent it stays false until the
    * next completion event, so waits in between return at once.
    */
   boolean stateTransitionOK = true;

   /// attende di raggiungere lo stato richiesto dal par2 nel processor par1
   final void waitForState(Processor p, int state) throws Exception {
      synchronized (waitSync) {
         // A failed transition throws, so the caller goes on only once the state is reached.
         while (((Controller) p).getState() < state && stateTransitionOK) {
            waitSync.wait();
         }
         if (((Controller) p).getState() < state)
            throw new Exception("Processor state transition failed");
      }
   }

   /// utilizzato per gestire lo stato di un processor
   public final void controllerUpdate(ControllerEvent cevent) {
      if (cevent instanceof ConfigureCompleteEvent
         || cevent instanceof RealizeCompleteEvent
         || cevent instanceof PrefetchCompleteEvent)      {
         synchronized (waitSync)   {
            stateTransitionOK = true;
            waitSync.notifyAll();
         }
      }
      else if (cevent instanceof ResourceUnavailableEvent)      {
         synchronized (waitSync)       {
            stateTransitionOK = false;
            waitSync.notifyAll();
         }
      }
      
      // Checked apart from the branches above; stopping at the set time ends the whole service,
      // not just caching.
      if (cevent instanceof StopAtTimeEvent)            {
    	  message("CACHING TERMINATO A :"+((StopAtTimeEvent)cevent).getMediaTime().getSeconds());    		            	  
    	  closeUp();
      }
   }


   Object waitFileSync = new Object();
   boolean fileDone = false;
   boolean fileSuccess = true;

   /// attende che il dataSink raggiunga EndOfStream
   final boolean waitForFileDone() {
      // Blocks until end of stream or a sink error, and an interrupt ends the wait silently. The
      // flags are never reset, so a later call returns at once.
      synchronized (waitFileSync)       {
         try  {
            while (!fileDone)       {
               waitFileSync.wait();
            }
         }
            catch (Exception e) {}
      }
      return fileSuccess;
   }

   /// utilizzato per gestire gli eventi del data sink
 
   public final void dataSinkUpdate(DataSinkEvent devent) {
      if (devent instanceof EndOfStreamEvent) {
         synchronized (waitFileSync)       {
            fileDone = true;
            waitFileSync.notifyAll();
         }
      }
      
      else if (devent instanceof DataSinkErrorEvent)      {
         // An error also counts as done so the waiter wakes, with fileSuccess reporting the
         // failure.
         synchronized (waitFileSync)       {
            fileDone = true;
            fileSuccess = false;
            waitFileSync.notifyAll();
         }
      }
   }

   ///mapping mime<->OMD
   final ContentDescriptor fileExtToCD(String name) {
      String ext;
      String mimeType;
      String type;

      // Get the extension of the file.
      int position = name.lastIndexOf('.');
      // A name with no extension gives no descriptor.
      if (position < 0)
         return null;

      // Lower-cased so the extension's case does not matter. mp3 maps straight to the
      // package-style name audio.mpeg; other extensions go through the JMF MIME table.
      ext = name.substring(position + 1).toLowerCase();
      // we now can get the mimeType based solely on the extension


      if (ext.equals("mp3"))
         type = "audio.mpeg";
      else
      {
         if ((mimeType = MimeManager.getMimeType(ext)) == null)
            return null;

         // Turns the MIME type into a package-style name, e.g. video/quicktime into
         // video.quicktime.
         type = ContentDescriptor.mimeTypeToPackageName(mimeType);
      }

      return new FileTypeDescriptor(type);
   }
	   
   public RTPManager getManager(){
	   return manager;
   }
       
   /**
    * QoS chosen for the proxy-to-client leg.
    */
   public QoS getServiceQoS() {
       return clientQoS;
   }
   
   /**
    * Where the client receives the stream: the server's stream address when not adapted, a proxy
    * address otherwise.
    */
   public Address getServiceAddress() {
       return outStreamAddr;
   }    

   
   private void message(String s) {
      proxyCore.message("    ProxyService:"+s);
   }

}
