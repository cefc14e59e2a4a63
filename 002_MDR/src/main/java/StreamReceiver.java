import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.net.InetAddress;

import javax.media.Controller;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.control.BufferControl;
import javax.media.control.FrameProcessingControl;
import javax.media.rtp.RTPManager;
import javax.media.rtp.RTPStream;
import javax.media.rtp.ReceiveStream;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.ByeEvent;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;

/**
 * StreamReceiver.java implements ReceiveStreamListener and ControllerListener
 * Used to manage a stream's flow on the CL side.
 */


public class StreamReceiver implements ReceiveStreamListener, ControllerListener {

    Player player=null;
    Container pannelloVideo=null;
    Component visualComp=null;
    Component controlComp=null;
    RTPManager manager=null;
    ReceiveStream stream=null;
    CloseManager cManager=null;

    /**
     *Constructor
     *@param p the playout panel where the custom control panel will be displayed.
     */
    public StreamReceiver(Container p){
        pannelloVideo=p;
    }

    /**
     *Another Cunstructor with a CloseManager
     *@param p the panel.
     *@param cManager the CloseManager record.
     */
    public StreamReceiver(Container p,CloseManager cManager){
        this(p);
        this.cManager=cManager;
    }

    /**
     *This method releases the resources.
     *The Player must be closed.
     *The RTPManager must be disposed.
     *The visual and contro componets must de removed from container.
     *A CloseManager is call if this has been setted
     * when initialize the receiver.
     *
     */
    private final void closeUp(){
        if (player!=null){

            ((Controller)player).removeControllerListener(this);
            if (visualComp!=null){
                pannelloVideo.remove(visualComp);
                visualComp=null;
            }
            if (controlComp!=null){
                pannelloVideo.remove(controlComp);
                controlComp=null;
            }
            try{
                ((Controller)player).close();
            }
            catch(Exception e){
                System.out.println(e.getMessage());
            }
            player=null;
        }
        // Requires open() to have run, because manager is used without a null check.
        manager.removeReceiveStreamListener(this);
        manager.removeTargets("KILLED");
        manager.dispose();
        manager=null;
        // The CloseManager is told only after player and manager have been released.
        if (cManager!=null){
            cManager.closeUp();
        }
    }


    /**
     *The open method.
     *This Method initialize a Receiver to receive a stream.
     *@throws Exception if fails.
     *@param addr the Address provided by the server.
     */
    public final void open(Address addr)
                    throws Exception{
        // Reopening first tears down the previous session.
        if (manager!=null){
            System.out.println("manager non nullo, invoco closeup");
            closeUp();
        }

        SessionAddress localAddress=null;
        InetAddress ipAddress=InetAddress.getByName(addr.getAddress());
        SessionAddress receiverAddress=new SessionAddress(ipAddress,addr.getPort());
        // For multicast the local address is the group address itself. For unicast it binds the
        // local host on the same port.
        if (addr.isMulticastAddress()){
            localAddress=new SessionAddress(ipAddress,addr.getPort());
        }
        else{
            localAddress=new SessionAddress(InetAddress.getLocalHost(),addr.getPort());
        }
        manager=RTPManager.newInstance();
        // The listener is registered before initialize so that no NewReceiveStreamEvent is missed.
        manager.addReceiveStreamListener(this);
        manager.initialize(localAddress);
        manager.addTarget(receiverAddress);
        BufferControl bc = (BufferControl)
        manager.getControl("javax.media.control.BufferControl");
        if (bc != null)
          bc.setBufferLength(350);
    }

    /**
     *This Method handles the ControllerEvent from the stream
     *to manage the playout.
     */
    public final synchronized void controllerUpdate(ControllerEvent event) {
        if (event instanceof RealizeCompleteEvent) {
            if (player!=null){
                visualComp = player.getVisualComponent();
                if (visualComp != null){
                    int width = visualComp.getPreferredSize().width;
                    int height = visualComp.getPreferredSize().height;
                    visualComp.setBounds(0,0,width,height);
                    pannelloVideo.add(visualComp,BorderLayout.CENTER);
                    pannelloVideo.repaint();
                }

                controlComp=player.getControlPanelComponent();
                if (controlComp != null){
                    try{
                        pannelloVideo.add(controlComp,BorderLayout.SOUTH);
                    }
                    // JMF's control panel calls Component.getPeer(), which Java 9 removed
                    catch(NoSuchMethodError e){
                        pannelloVideo.remove(controlComp);
                        controlComp=null;
                    }
                }
                ((Controller) player).prefetch();
            }
        }
        else
            if (event instanceof PrefetchCompleteEvent) {
                player.start();
            }
        else
            if (event instanceof ControllerErrorEvent) {
                closeUp();
            }
    }

    /**
     *This Method handle the stream events. When it receives
     *a ByeEvent calls the closeup() else prepare the Player to
     *start.
     *@param event the Receive event.
     */
    public final void update(ReceiveStreamEvent event) {
        // A BYE ends the session and releases all resources.
        if (event instanceof ByeEvent) {
            closeUp();
        }

        if (event instanceof NewReceiveStreamEvent) {
           try {
                stream = ((NewReceiveStreamEvent) event).getReceiveStream();
                System.out.println("RECEIVESTREAMEVENT");
                javax.media.protocol.DataSource pippoDataSource= ((RTPStream) stream).getDataSource();
                // realize() is asynchronous; playout goes on in controllerUpdate on
                // RealizeCompleteEvent. If it fails, the error is only printed and no player is
                // left.
                player=javax.media.Manager.createPlayer(pippoDataSource);
                ((Controller) player).addControllerListener(this);
                ((Controller) player).realize();

            } catch (Exception e) {
            System.out.println(e.getMessage());
          }
        }
    }

    public RTPManager getRTPManager(){
        return manager;
    }



    /**
     * Tries to enable frame-skipping on the given player through its
     * FrameProcessingControl.
     */
    void skipFrames(Player p) {
        javax.media.Control packetizer
            = ((Controller) p).getControl("javax.media.control.FrameProcessingControl");
        // setFramesBehind(1) reports one frame of lag, which lets the decoder drop frames.
        if (packetizer != null)
            ( (FrameProcessingControl) packetizer).setFramesBehind( ( float ) 1 );
        else
            System.out.println("Packetizer non trovato.");

    }//end skipFrames

}
