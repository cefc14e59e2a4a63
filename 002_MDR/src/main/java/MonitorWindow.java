/*
 * Shows the reception statistics of one RTP session in a tabbed dialog, and passes sender feedback
 * on to a DynamicManager. The constructor builds the tabs, adds a Buffer tab when the manager
 * offers a buffer control, registers the dialog as session, remote and receive-stream listener,
 * and then starts a polling thread. Every second, run copies the global counters into the Global
 * tab, and once a NewReceiveStreamEvent has stored a stream in recStream, it also copies that
 * stream's counters. The listener callbacks track participants and the latest receive stream, and
 * send each sender-report feedback through Fill and dman.process. A BYE or timeout from the local
 * participant leads to closeUp, which detaches the dialog and ends the loop.
 */
import com.sun.media.rtp.util.Signed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.media.rtp.GlobalReceptionStats;
import javax.media.rtp.LocalParticipant;
import javax.media.rtp.Participant;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStream;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.ReceptionStats;
import javax.media.rtp.RemoteListener;
import javax.media.rtp.SessionListener;
import javax.media.rtp.event.ActiveReceiveStreamEvent;
import javax.media.rtp.event.ApplicationEvent;
import javax.media.rtp.event.ByeEvent;
import javax.media.rtp.event.InactiveReceiveStreamEvent;
import javax.media.rtp.event.NewParticipantEvent;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.media.rtp.event.ReceiverReportEvent;
import javax.media.rtp.event.RemoteCollisionEvent;
import javax.media.rtp.event.RemoteEvent;
import javax.media.rtp.event.RemotePayloadChangeEvent;
import javax.media.rtp.event.SenderReportEvent;
import javax.media.rtp.event.SessionEvent;
import javax.media.rtp.event.StreamMappedEvent;
import javax.media.rtp.event.TimeoutEvent;
import javax.media.rtp.rtcp.Feedback;
import javax.media.rtp.rtcp.Report;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Acts as its own listener for all three RTP event kinds and as the Runnable of its own polling
 * thread, so the callbacks and run share the fields below.
 */
public class MonitorWindow extends JDialog implements SessionListener,RemoteListener,ReceiveStreamListener,Runnable {
 	
    /**
     * Source of global statistics, buffer control and events; set once in the constructor and used
     * again by closeUp to remove the listeners.
     */
    RTPManager mymgr;
    /**
     * Polling thread created and started at the end of the constructor, after the listeners are
     * registered.
     */
    Thread thread;
    
    //Participants
    LocalParticipant locpar=null;
    /**
     * Remote participants seen in NewParticipantEvents; Vector.add does not check for duplicates,
     * and remove drops only the first equal entry.
     */
    Vector rempar=new Vector();	
    
    //varie
    Feedback localFeedback=null;
    /**
     * Written by closeUp on a listener thread and read by the polling loop, so volatile makes the
     * change visible to the loop.
     */
    volatile boolean terminated=false;
    /**
     * Receives each non-null sender feedback after it has been displayed.
     */
    DynamicManager dman=null;
    /**
     * Holds only the most recent stream: each NewReceiveStreamEvent replaces it, and the Stream
     * tab shows nothing until the first one arrives.
     */
    ReceiveStream recStream=null;
    
  /**
   * Tab container holding the Global, feedbackPanel and streamPanel tabs, and the Buffer tab when
   * one is added.
   */
  JTabbedPane Carpetta = new JTabbedPane();
  /**
   * These Global-tab text fields have no initializer and are created in jbInit, so jbInit must run
   * before the polling thread reads them.
   */
  JTextField badrtppktstf;
  JTextField malbyetf;
  Label rtcprecd = new Label();
  JTextField remotecolltf;
  JTextField unknowntf;
  Label malsr = new Label();
  Label remotecoll = new Label();
  JPanel globalPanel = new JPanel();
  Label badrtpl = new Label();
  JTextField malrrtf;
  Label malsdes = new Label();
  Label pktslpd = new Label();
  Label bytesrcdl = new Label();
  JTextField malsrtf;
  JTextField rtcprectfd;
  JTextField localcolltf;
  JTextField transfailedtf;
  JTextField badrtcppktstf;
  JTextField pktsrecdtf;
  Label malbye = new Label();
  Label localcoll = new Label();
  Label urtcp = new Label();
  JTextField malsdestf;
  Label ftrans = new Label();
  Label badrtcp = new Label();
  JTextField pktsloopedtf;
  JTextField srrecdtf;
  Label pktsrecdl = new Label();
  Label malrr = new Label();
  Label srrecd = new Label();
  JTextField bytesrecdtf;
  JLabel jLabel1 = new JLabel();
  Border border1;
  /**
   * Tab that Fill writes sender-feedback values into; its fields are created here and positioned
   * in jbInit.
   */
  JPanel feedbackPanel = new JPanel();
  JTextField dlsrtf = new JTextField();
  JTextField ssrctf = new JTextField();
  JTextField lsrtf = new JTextField();
  JTextField jittertf = new JTextField();
  JTextField numlosttf = new JTextField();
  JTextField seqnumtf = new JTextField();
  JTextField flosttf = new JTextField();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JProgressBar jProgressBar1 = new JProgressBar();
  /**
   * Tab for the per-stream PDU counters of recStream.
   */
  JPanel streamPanel = new JPanel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JTextField pduproctf = new JTextField();
  JTextField pdulosttf = new JTextField();
  JTextField pduinvalidtf = new JTextField();
  JTextField pdumisordtf = new JTextField();
  JTextField pduduptf = new JTextField();
    
    /**
     * Order matters: the widgets are built first, the listeners are registered next, and the
     * thread starts last, so no callback or poll sees an unbuilt field.
     */
    public MonitorWindow(RTPManager mgr, DynamicManager dm){
	dman=dm;
	mymgr=mgr;
	
	try {
	    jbInit();
	}catch(Exception e){
	    e.printStackTrace();
	}
	
	//Buffer control
	javax.media.Control buffera=(javax.media.control.BufferControl)mgr.getControl("javax.media.control.BufferControl");
        if (buffera!=null){
            Carpetta.add(buffera.getControlComponent(), "Buffer");
	}
	
	//Set the size of the dialog
	this.setSize(500,350);
        this.setTitle("Statistiche della sessione");
        // Limits the local Size copy to the screen dimensions.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension Size = this.getSize();
        if (Size.height > screenSize.height) Size.height = screenSize.height;
        if (Size.width > screenSize.width) Size.width = screenSize.width;
	
	//Listeners
	mymgr.addSessionListener(this);
	mymgr.addRemoteListener(this);
	mymgr.addReceiveStreamListener(this);
	
	// Window Listener
	this.addWindowListener(new WindowAdapter(){
                // Only disposes the dialog; removing the listeners and setting terminated happen
                // in closeUp.
                public void windowClosing(WindowEvent we)
                    {
			dispose();
                    }
        });
	
	thread=new Thread(this, "OverallStatsThread");
	// Daemon, so this loop does not keep the JVM alive on its own.
	thread.setDaemon(true);
	thread.start();
	
    }
    
    /**
     * Refreshes the Global tab, and the stream tab once a stream is known, then sleeps for 1000
     * ms. The loop ends once terminated is set.
     */
    public void run(){
	
	// terminated is checked once per pass, so after closeUp the loop can still finish its current
	// refresh and one sleep before it exits.
	while (!terminated){
	    // A fresh statistics object is fetched on every pass, so each field shows the manager's
	    // current totals.
	    GlobalReceptionStats rs=mymgr.getGlobalReceptionStats();
	//fill in the Global tab
            pktsrecdtf.setText(new Integer(rs.getPacketsRecd()).toString());
            bytesrecdtf.setText(new Integer(rs.getBytesRecd()).toString());
            badrtppktstf.setText(new Integer(rs.getBadRTPkts()).toString());
            localcolltf.setText(new Integer(rs.getLocalColls()).toString());
            remotecolltf.setText(new Integer(rs.getRemoteColls()).toString());
            pktsloopedtf.setText(new Integer(rs.getPacketsLooped()).toString());
            transfailedtf.setText(new Integer(rs.getTransmitFailed()).toString());
            rtcprectfd.setText(new Integer(rs.getRTCPRecd()).toString());
            srrecdtf.setText(new Integer(rs.getSRRecd()).toString());
            badrtcppktstf.setText(new Integer(rs.getBadRTCPPkts()).toString());
            unknowntf.setText(new Integer(rs.getUnknownTypes()).toString());
            malrrtf.setText(new Integer(rs.getMalformedRR()).toString());
            malsdestf.setText(new Integer(rs.getMalformedSDES()).toString());
            malbyetf.setText(new Integer(rs.getMalformedBye()).toString());
            malsrtf.setText(new Integer(rs.getMalformedSR()).toString());
	    // Stream counters are shown only once update(ReceiveStreamEvent) has stored a stream;
	    // before that, the Stream tab fields stay empty.
	    if (recStream!=null){
		ReceptionStats rcstream=recStream.getSourceReceptionStats();
		pduproctf.setText(new Integer(rcstream.getPDUProcessed()).toString());
            	pdulosttf.setText(new Integer(rcstream.getPDUlost()).toString());
            	pdumisordtf.setText(new Integer(rcstream.getPDUMisOrd()).toString());
            	pduinvalidtf.setText(new Integer(rcstream.getPDUInvalid()).toString());
            	pduduptf.setText(new Integer(rcstream.getPDUDuplicate()).toString());
	    }
            try{
		// sleep is static and pauses the thread running this loop; an interrupt is swallowed, so
		// the loop just goes on to its next terminated check.
		thread.sleep(1000);
            }catch(InterruptedException e){}
        }
	
    }
    
    
    /**
     * Handles remote RTCP events; only sender reports change the display or reach dman.
     */
    public void update(RemoteEvent evt){
	if (evt instanceof ReceiverReportEvent){
	    Report rep=(((ReceiverReportEvent)evt).getReport());
	    rep.getFeedbackReports();
	}else if (evt instanceof SenderReportEvent){
	    // getSenderFeedback can be null, so the result is checked before use; localFeedback is
	    // overwritten even when the result is null.
	    localFeedback=((SenderReportEvent)evt).getReport().getSenderFeedback();
	    if (localFeedback!=null){
		// The feedback is shown first and then handed to dman, so the tab reflects exactly what
		// dman.process received.
		Fill(localFeedback);
		dman.process(localFeedback);
	    }
	}else if (evt instanceof RemoteCollisionEvent){
	}
    }
    
    /**
     * Only NewParticipantEvent is acted on: the local participant is kept in locpar, and any other
     * participant is appended to rempar.
     */
    public void update(SessionEvent event){
	if (event instanceof NewParticipantEvent){
	    Participant p=((NewParticipantEvent)event).getParticipant();
	    if(p instanceof LocalParticipant){
		locpar=(LocalParticipant)p;
	    }else {
		rempar.add(p);
	    }
	}
    }
    
    /**
     * Active, inactive, application, payload-change and stream-mapped events fall into empty
     * branches and are ignored.
     */
    public void update(ReceiveStreamEvent event){
        if ((event instanceof ActiveReceiveStreamEvent) || (event instanceof ApplicationEvent) || (event instanceof InactiveReceiveStreamEvent)){
	} else if (event instanceof NewReceiveStreamEvent){
	    // A later new stream replaces the earlier one, and the Stream tab then shows only the
	    // newer stream's counters.
	    recStream=((NewReceiveStreamEvent)event).getReceiveStream();
	}else if ((event instanceof RemotePayloadChangeEvent) ||(event instanceof StreamMappedEvent)) {
	    
	}else if (event instanceof ByeEvent){
	    Participant part=((ByeEvent)event).getParticipant();
	    // Participants are compared by reference; a BYE from the local participant shuts the
	    // dialog down, while any other participant is only removed from rempar.
	    if (part==locpar){
		closeUp();
	    }else{
		rempar.remove(part);
	    }
	}else if (event instanceof TimeoutEvent){
	    Participant part=((TimeoutEvent)event).getParticipant();
	    if (part==locpar){
		closeUp();
	    }else{
		rempar.remove(part);
	    }
	}	
    }
    
    /**
     * The listeners are removed first so that no further callbacks arrive, then the dialog is
     * disposed, and setting terminated lets the polling loop end.
     */
    public void closeUp(){
	mymgr.removeSessionListener(this);
	mymgr.removeRemoteListener(this);
	mymgr.removeReceiveStreamListener(this);
	dispose();
	terminated=true;
    }

/**
 * Writes one RTCP feedback block into the feedbackPanel fields; a null argument leaves every field
 * unchanged.
 */
private void Fill(Feedback ffb){
    long bb;
    if (ffb==null) return;
    bb=ffb.getSSRC();
    // A negative SSRC is cast to int and passed through Signed.UnsignedInt before display; a
    // non-negative SSRC is shown as read.
    if (bb<0){
	bb=Signed.UnsignedInt((int)bb);
    }
    ssrctf.setText(new Long(bb).toString());
    // Fraction lost is an 8-bit fixed-point value in 1/256 units; the cast to double stops integer
    // division from giving 0. For example, 64 gives 0.25.
    double b=(double)ffb.getFractionLost()/256;
    flosttf.setText(new Double(b).toString());
    // The progress bar keeps its default range of 0 to 100, so the fraction is shown as a
    // truncated percentage: 51/256 = 0.19921875 gives 19.
    jProgressBar1.setValue((int)(b*100));
    // Lost count, extended sequence number, jitter and LSR are shown as the raw long values from
    // the feedback, with no unit conversion.
    bb=ffb.getNumLost();
    numlosttf.setText(new Long(bb).toString());
    bb=ffb.getXtndSeqNum();
    seqnumtf.setText(new Long(bb).toString());
    bb=ffb.getJitter();
    jittertf.setText(new Long(bb).toString());
    bb=ffb.getLSR();
    lsrtf.setText(new Long(bb).toString());
    // DLSR counts units of 1/65536 second, so dividing gives seconds: 32768 becomes 0.5.
    b=(double)ffb.getDLSR()/65536;
    dlsrtf.setText(new Double(b).toString());
}

/**
 * Builds all three tabs with absolute positioning. Every component needs its own setBounds,
 * because a null layout never sizes anything.
 */
private void jbInit() throws Exception {
    // Five-column, read-only Global fields that run fills every second.
    badrtppktstf = new JTextField(5);
    malbyetf = new JTextField(5);
    remotecolltf = new JTextField(5);
    unknowntf = new JTextField(5);
    malrrtf = new JTextField(5);
    malsrtf = new JTextField(5);
    rtcprectfd = new JTextField(5);
    localcolltf = new JTextField(5);
    transfailedtf = new JTextField(5);
    badrtcppktstf = new JTextField(5);
    pktsrecdtf = new JTextField(5);
    malsdestf = new JTextField(5);
    pktsloopedtf = new JTextField(5);
    srrecdtf = new JTextField(5);
    bytesrecdtf = new JTextField(5);
    // One etched border, with a white highlight and a grey-brown shadow, shared by every
    // Global-tab text field.
    border1 = BorderFactory.createEtchedBorder(Color.white,new Color(151, 145, 140));
    // The content pane also uses a null layout, so Carpetta is sized only by its setBounds.
    this.getContentPane().setLayout(null);
    Carpetta.setBackground(Color.orange);
    Carpetta.setBounds(new Rectangle(3, 2, 453, 290));
    badrtppktstf.setBounds(new Rectangle(153, 151, 55, 21));
    badrtppktstf.setBackground(new Color(255, 200, 190));
    badrtppktstf.setBorder(border1);
    badrtppktstf.setEditable(false);
    malbyetf.setBackground(new Color(255, 200, 190));
    malbyetf.setBorder(border1);
    malbyetf.setEditable(false);
    malbyetf.setBounds(new Rectangle(153, 230, 55, 21));
    rtcprecd.setText("RTCP Packets Recd");
    rtcprecd.setBounds(new Rectangle(241, 48, 112, 17));
    remotecolltf.setBackground(new Color(255, 200, 190));
    remotecolltf.setBorder(border1);
    remotecolltf.setEditable(false);
    remotecolltf.setBounds(new Rectangle(153, 125, 55, 21));
    unknowntf.setBackground(new Color(255, 200, 190));
    unknowntf.setBorder(border1);
    unknowntf.setEditable(false);
    unknowntf.setBounds(new Rectangle(368, 99, 55, 21));
    malsr.setText("Malformed SR");
    malsr.setBounds(new Rectangle(241, 206, 78, 17));
    remotecoll.setText("Remote Collisions");
    remotecoll.setBounds(new Rectangle(7, 127, 103, 17));
    globalPanel.setBackground(new Color(225, 200, 0));
    globalPanel.setBorder(BorderFactory.createEtchedBorder());
    globalPanel.setLayout(null);
    badrtpl.setText("Bad RTP Packets");
    badrtpl.setBounds(new Rectangle(7, 153, 96, 17));
    malrrtf.setBackground(new Color(255, 200, 190));
    malrrtf.setBorder(border1);
    malrrtf.setEditable(false);
    malrrtf.setBounds(new Rectangle(368, 177, 55, 21));
    malsdes.setText("Malformed SDES");
    malsdes.setBounds(new Rectangle(7, 101, 94, 17));
    pktslpd.setText("Packets Looped");
    pktslpd.setBounds(new Rectangle(241, 74, 89, 17));
    bytesrcdl.setText("Total Bytes Recd");
    bytesrcdl.setBounds(new Rectangle(7, 74, 92, 17));
    malsrtf.setBackground(new Color(255, 200, 190));
    malsrtf.setBorder(border1);
    malsrtf.setEditable(false);
    malsrtf.setBounds(new Rectangle(368, 204, 55, 21));
    rtcprectfd.setBackground(new Color(255, 200, 190));
    rtcprectfd.setBorder(border1);
    rtcprectfd.setEditable(false);
    rtcprectfd.setBounds(new Rectangle(368, 46, 55, 21));
    localcolltf.setBackground(new Color(255, 200, 190));
    localcolltf.setBorder(border1);
    localcolltf.setEditable(false);
    localcolltf.setBounds(new Rectangle(368, 125, 55, 21));
    transfailedtf.setBackground(new Color(255, 200, 190));
    transfailedtf.setBorder(border1);
    transfailedtf.setEditable(false);
    transfailedtf.setBounds(new Rectangle(368, 151, 55, 21));
    // Pressing Enter in this field calls transfailedtf_actionPerformed.
    transfailedtf.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        transfailedtf_actionPerformed(e);
      }
    });
    badrtcppktstf.setBackground(new Color(255, 200, 190));
    badrtcppktstf.setBorder(border1);
    badrtcppktstf.setEditable(false);
    badrtcppktstf.setBounds(new Rectangle(153, 177, 55, 21));
    pktsrecdtf.setBackground(new Color(255, 200, 190));
    pktsrecdtf.setBorder(border1);
    pktsrecdtf.setEditable(false);
    pktsrecdtf.setBounds(new Rectangle(153, 46, 55, 21));
    malbye.setText("Malformed BYE");
    malbye.setBounds(new Rectangle(7, 232, 84, 17));
    localcoll.setText("Local Collisions");
    localcoll.setBounds(new Rectangle(241, 127, 89, 17));
    urtcp.setText("Unknown RTCP Types");
    urtcp.setBounds(new Rectangle(241, 101, 124, 17));
    malsdestf.setBackground(new Color(255, 200, 190));
    malsdestf.setBorder(border1);
    malsdestf.setEditable(false);
    malsdestf.setBounds(new Rectangle(153, 99, 55, 21));
    ftrans.setText("Failed Transmissions");
    ftrans.setBounds(new Rectangle(241, 153, 121, 17));
    badrtcp.setText("Bad RTCP Packets Recd");
    badrtcp.setBounds(new Rectangle(7, 179, 137, 17));
    pktsloopedtf.setBackground(new Color(255, 200, 190));
    pktsloopedtf.setBorder(border1);
    pktsloopedtf.setEditable(false);
    pktsloopedtf.setBounds(new Rectangle(368, 72, 55, 21));
    srrecdtf.setBackground(new Color(255, 200, 190));
    srrecdtf.setBorder(border1);
    srrecdtf.setEditable(false);
    srrecdtf.setBounds(new Rectangle(153, 204, 55, 21));
    pktsrecdl.setText("Total Packets Recd");
    pktsrecdl.setBounds(new Rectangle(7, 48, 106, 17));
    malrr.setText("Malformed RR");
    malrr.setBounds(new Rectangle(241, 179, 79, 17));
    srrecd.setText("SR Packets Recd");
    srrecd.setBounds(new Rectangle(7, 206, 96, 17));
    bytesrecdtf.setBackground(new Color(255, 200, 190));
    bytesrecdtf.setBorder(border1);
    bytesrecdtf.setEditable(false);
    bytesrecdtf.setBounds(new Rectangle(153, 72, 55, 21));
    this.getContentPane().setBackground(Color.lightGray);
    jLabel1.setFont(new java.awt.Font("SansSerif", Font.BOLD, 18));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Global Reception Stats");
    jLabel1.setBounds(new Rectangle(107, 19, 234, 17));
    // The feedback fields are left editable, unlike the Global fields, and are written only by
    // Fill.
    dlsrtf.setBackground(new Color(255, 206, 171));
    dlsrtf.setColumns(5);
    dlsrtf.setBounds(new Rectangle(229, 14, 55, 21));
    ssrctf.setBackground(new Color(255, 206, 171));
    ssrctf.setColumns(5);
    ssrctf.setBounds(new Rectangle(229, 223, 55, 21));
    // Pressing Enter in this field calls lsrtf_actionPerformed.
    lsrtf.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        lsrtf_actionPerformed(e);
      }
    });
    lsrtf.setBackground(new Color(255, 206, 171));
    lsrtf.setColumns(5);
    lsrtf.setBounds(new Rectangle(229, 188, 55, 21));
    jittertf.setBackground(new Color(255, 206, 171));
    jittertf.setColumns(5);
    jittertf.setBounds(new Rectangle(229, 153, 55, 21));
    numlosttf.setBackground(new Color(255, 206, 171));
    numlosttf.setColumns(5);
    numlosttf.setBounds(new Rectangle(229, 119, 55, 21));
    seqnumtf.setBackground(new Color(255, 206, 171));
    seqnumtf.setColumns(5);
    seqnumtf.setBounds(new Rectangle(229, 84, 55, 21));
    flosttf.setBackground(new Color(255, 206, 171));
    flosttf.setColumns(5);
    flosttf.setBounds(new Rectangle(229, 49, 55, 21));
    // Labels are placed at x=10 and values at x=229, with rows about 35 pixels apart, from DLSR at
    // the top to SSRC at the bottom.
    feedbackPanel.setLayout(null);
    feedbackPanel.setBackground(new Color(197, 164, 255));
    jLabel2.setText("Extended highest Seq. number ");
    jLabel2.setBounds(new Rectangle(10, 86, 222, 17));
    jLabel3.setBounds(new Rectangle(10, 51, 222, 17));
    jLabel3.setText("Fraction Lost");
    jLabel4.setBounds(new Rectangle(10, 121, 222, 17));
    jLabel4.setText("Cumulative number of packet lost");
    jLabel5.setBounds(new Rectangle(10, 155, 222, 17));
    jLabel5.setText("InterArrival Jitter");
    jLabel6.setBounds(new Rectangle(10, 190, 222, 17));
    jLabel6.setText("Last Sender Report");
    jLabel7.setBounds(new Rectangle(10, 225, 222, 17));
    jLabel7.setText("SSRC (Sync. Source) for this Report");
    jLabel8.setBounds(new Rectangle(10, 16, 222, 17));
    jLabel8.setText("Delay Since last Sender Report");
    // Placed to the right of the fraction-lost field, which it mirrors as a percentage.
    jProgressBar1.setForeground(Color.orange);
    jProgressBar1.setBounds(new Rectangle(305, 49, 108, 21));
    // The labels at x=15 and values at x=131 are spaced 27 pixels apart to line up the PDU rows.
    streamPanel.setLayout(null);
    streamPanel.setBackground(new Color(225, 200, 0));
    jLabel9.setText("PDU Processed");
    jLabel9.setBounds(new Rectangle(15, 42, 107, 17));
    jLabel10.setBounds(new Rectangle(15, 69, 107, 17));
    jLabel10.setText("PDU Lost");
    jLabel11.setBounds(new Rectangle(15, 96, 107, 17));
    jLabel11.setText("PDU Invalid");
    jLabel12.setBounds(new Rectangle(15, 123, 107, 17));
    jLabel12.setText("PDU out of order");
    jLabel13.setBounds(new Rectangle(15, 150, 107, 17));
    jLabel13.setText("PDU Duplicate");
    pduproctf.setBounds(new Rectangle(131, 42, 57, 16));
    pdulosttf.setBounds(new Rectangle(131, 69, 57, 16));
    pduinvalidtf.setBounds(new Rectangle(131, 96, 57, 16));
    pdumisordtf.setBounds(new Rectangle(131, 123, 57, 16));
    pduduptf.setBounds(new Rectangle(131, 150, 57, 16));
    // Puts every Global label and field into globalPanel at the positions set above.
    globalPanel.add(pktsrecdl, null);
    globalPanel.add(badrtpl, null);
    globalPanel.add(remotecoll, null);
    globalPanel.add(malsdes, null);
    globalPanel.add(bytesrcdl, null);
    globalPanel.add(badrtcp, null);
    globalPanel.add(srrecd, null);
    globalPanel.add(malbye, null);
    globalPanel.add(rtcprecd, null);
    globalPanel.add(malsr, null);
    globalPanel.add(malrr, null);
    globalPanel.add(ftrans, null);
    globalPanel.add(localcoll, null);
    globalPanel.add(urtcp, null);
    globalPanel.add(pktslpd, null);
    globalPanel.add(pktsrecdtf, null);
    globalPanel.add(malsdestf, null);
    globalPanel.add(badrtppktstf, null);
    globalPanel.add(remotecolltf, null);
    globalPanel.add(bytesrecdtf, null);
    globalPanel.add(badrtcppktstf, null);
    globalPanel.add(srrecdtf, null);
    globalPanel.add(malbyetf, null);
    globalPanel.add(rtcprectfd, null);
    globalPanel.add(pktsloopedtf, null);
    globalPanel.add(unknowntf, null);
    globalPanel.add(localcolltf, null);
    globalPanel.add(transfailedtf, null);
    globalPanel.add(malrrtf, null);
    globalPanel.add(malsrtf, null);
    // The tabs are added in the order Global, feedbackPanel, streamPanel, which is the order they
    // appear in.
    this.getContentPane().add(Carpetta, null);
    Carpetta.add(globalPanel, "Global");
    // Adding a component that is already in globalPanel moves it rather than duplicating it,
    // because an AWT container first removes a component from its current parent.
    globalPanel.add(pktsrecdl, null);
    globalPanel.add(badrtpl, null);
    globalPanel.add(remotecoll, null);
    globalPanel.add(malsdes, null);
    globalPanel.add(bytesrcdl, null);
    globalPanel.add(badrtcp, null);
    globalPanel.add(srrecd, null);
    globalPanel.add(malbye, null);
    globalPanel.add(rtcprectfd, null);
    globalPanel.add(rtcprecd, null);
    globalPanel.add(unknowntf, null);
    globalPanel.add(malrrtf, null);
    globalPanel.add(pktsloopedtf, null);
    globalPanel.add(malrr, null);
    globalPanel.add(localcoll, null);
    globalPanel.add(localcolltf, null);
    globalPanel.add(malsr, null);
    globalPanel.add(pktslpd, null);
    globalPanel.add(transfailedtf, null);
    globalPanel.add(malsrtf, null);
    globalPanel.add(urtcp, null);
    globalPanel.add(ftrans, null);
    globalPanel.add(pktsrecdtf, null);
    globalPanel.add(bytesrecdtf, null);
    globalPanel.add(malsdestf, null);
    globalPanel.add(remotecolltf, null);
    globalPanel.add(badrtppktstf, null);
    globalPanel.add(badrtcppktstf, null);
    globalPanel.add(srrecdtf, null);
    globalPanel.add(malbyetf, null);
    // The bold centred heading sits above the two columns of counters.
    globalPanel.add(jLabel1, null);
    // Fill writes into the fields of this tab.
    Carpetta.add(feedbackPanel, "feedbackPanel");
    feedbackPanel.add(dlsrtf, null);
    feedbackPanel.add(flosttf,null);
    feedbackPanel.add(seqnumtf,null);
    feedbackPanel.add(numlosttf,null);
    feedbackPanel.add(jittertf,null);
    feedbackPanel.add(lsrtf,null);
    feedbackPanel.add(ssrctf,null);
    feedbackPanel.add(jLabel7,null);
    feedbackPanel.add(jLabel8,null);
    feedbackPanel.add(jLabel3,null);
    feedbackPanel.add(jLabel5,null);
    feedbackPanel.add(jLabel2,null);
    feedbackPanel.add(jLabel4,null);
    feedbackPanel.add(jLabel6,null);
    feedbackPanel.add(jProgressBar1,null);
    // run fills this tab's fields only once recStream is set.
    Carpetta.add(streamPanel, "streamPanel");
    streamPanel.add(jLabel9, null);
    streamPanel.add(jLabel11, null);
    streamPanel.add(jLabel10, null);
    streamPanel.add(jLabel12, null);
    streamPanel.add(jLabel13, null);
    streamPanel.add(pduproctf, null);
    streamPanel.add(pdulosttf, null);
    streamPanel.add(pduinvalidtf, null);
    streamPanel.add(pdumisordtf, null);
    streamPanel.add(pduduptf, null);
  }

  void transfailedtf_actionPerformed(ActionEvent e) {

  }

  void lsrtf_actionPerformed(ActionEvent e) {

  }
}
