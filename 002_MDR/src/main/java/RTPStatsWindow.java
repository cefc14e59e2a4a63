/*
 * Shows five reception counters of one RTP receive stream in a small window and refreshes them
 * once a second. The constructor lays out one row per counter, each a label and a read-only text
 * field, shows the frame and starts a daemon thread that executes run(). Each pass of run() reads
 * the stream's current reception statistics and writes each count into its field. Closing the
 * window interrupts that thread and disposes the frame. The thread stops either when it sees the
 * interrupt flag or when its sleep is interrupted.
 */
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.rtp.ReceiveStream;
import javax.media.rtp.ReceptionStats;

/**
 * This is a window showing the local statistics for each of the
 * sources that were received.
 */
public class RTPStatsWindow extends Frame implements Runnable {

    ReceiveStream stream;
    Thread thread;

    TextField pdulost;
    TextField pduproc;
    TextField pdumisord;
    TextField pduinvalid;
    TextField pdudup;
    GridBagLayout gridbag;
    GridBagConstraints c;

    public RTPStatsWindow(ReceiveStream stream) {
	super("Source RTP Statistics");
	setSize(220,500);

	gridbag = new GridBagLayout();
	// One constraints object is reused for every component; GridBagLayout.setConstraints stores a
	// copy, so changing gridwidth afterwards does not move components that were already added.
	c = new GridBagConstraints();
	c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 1.0;
        c.weighty = 1.0;
	this.setLayout(gridbag);
	this.show();

	this.stream = stream;

	Label label;
	
	label = new Label("Lost PDU");
	// RELATIVE makes the label the next-to-last cell in its row, and the REMAINDER set on the
	// following field closes the row, so each label and field pair fills exactly one row.
	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(label, c);
	add(label);

	pdulost = new TextField(10);
	pdulost.setEditable(false);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(pdulost, c);
	add(pdulost);
	
	label = new Label("Processed PDU");
	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(label, c);
	add(label);
	pduproc = new TextField(10);
	pduproc.setEditable(false);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(pduproc, c);
	add(pduproc);
	
	label = new Label("Misordered PDU");
	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(label, c);
	add(label);
	pdumisord = new TextField(10);
	pdumisord.setEditable(false);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(pdumisord, c);
	add(pdumisord);
	
	label = new Label("Invalid PDU");
	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(label, c);
	add(label);
	pduinvalid = new TextField(10);
	pduinvalid.setEditable(false);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(pduinvalid, c);
	add(pduinvalid);

	label = new Label("Duplicate PDU");
	c.gridwidth = GridBagConstraints.RELATIVE;
	gridbag.setConstraints(label, c);
	add(label);
	pdudup = new TextField(10);
	pdudup.setEditable(false);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(pdudup, c);
	add(pdudup);
	
	this.show();
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		thread.interrupt();
		dispose();
	    }
	});
	
	thread = new Thread(this, "RTPStream Stats Thread");
	// Daemon, so the refresh loop does not keep the JVM alive; closing the window interrupts
	// this thread, which ends it.
	thread.setDaemon(true);
	thread.start();
    }

    /**
     * Update the information.
     */
    public void run() {

	// Polls once a second until the thread is interrupted when the window is closed.
	while(!Thread.currentThread().isInterrupted()) {

	    // A fresh statistics object is fetched on every pass, so the fields always show the latest
	    // totals and never a cached copy.
	    ReceptionStats lstats = stream.getSourceReceptionStats();
	    pdulost.setText((new Integer(lstats.getPDUlost())).toString());
	    pduproc.setText((new Integer(lstats.getPDUProcessed())).toString());
	    pdumisord.setText((new Integer(lstats.getPDUMisOrd())).toString());
	    pduinvalid.setText((new Integer(lstats.getPDUInvalid())).toString());
	    pdudup.setText((new Integer(lstats.getPDUDuplicate())).toString());

	    // isShowing() becomes false once the frame is disposed, so a closed window is not brought
	    // back by this refresh.
	    if (isShowing())
		show();

	    // An interrupt ends the loop.
	    try {
		Thread.sleep(1000);
	    } catch (InterruptedException e) {
		// Returning here is required because sleep clears the interrupt flag when it throws, so
		// the while test alone would never see the close.
		return;
	    }
	}
    }
}
