/*
 * Builds an undecorated, skinned player window: a null-layout AWT Window whose image buttons, text
 * display and background image sit at fixed pixel positions, plus a separate messages dialog and a
 * video frame. Each button hands its action to the VoDManager made in the constructor, or to a
 * dialog. The manager is given this window as its ClientFrame, so status and log text come back
 * through displayStatus and message, and video goes into the video frame's pane. With no title
 * bar, mouse press and drag handlers move the window by hand.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

final  class playerWindow extends Window implements ClientFrame, MouseMotionListener, MouseListener {

	VoDManager theManager;
        JButton play,stop,qos,msg,open,info,power;
		VideoFrame videoFrame;
	JLabel pName,statusLabel;
	JDialog messages;
	/**
	 * Log text appended by message(); it is shown only inside the messages dialog.
	 */
	TextArea mstext = new TextArea(20,20);
	JPanel displayPanel;
  
	
	public playerWindow(Frame f) {
	super(f);
		
	skinsetup();
	addMouseListener(this);
	addMouseMotionListener(this);
	
		messages = new JDialog();
		messages.setTitle("Messages");
		messages.getContentPane().add(mstext,BorderLayout.CENTER);
		messages.pack();
		videoFrame = new VideoFrame(f);
	    	// Passing this lets the manager call back into the labels and log text area built
	    	// above.
	    	theManager = new VoDManager(this, new QoS(25,100,75,0.005));
	}

  	/**
  	 * Reads the selection after show() returns. A null name shows the "Nessuno Stream" text and
  	 * requests nothing; otherwise the name is displayed and the manager is asked for that
  	 * presentation.
  	 */
  	private void do_play()
  	{
		Selezione s = new Selezione(theManager);
		s.show();
		String name = s.getSelected();
		
		
		if (name == null)
			pName.setText("Nessuno Stream");
		else {
			pName.setText(name);	
			theManager.getPresentation(name);
		}
	}
  	
  	/* (non-Javadoc)
	 * @see ClientFrame#getPlayerContainer()
	 */
	public Container getPlayerContainer(){
		
		// Callers get the video frame's pane, not this window, so video never overlaps the skin.
		return videoFrame.getContentPane();
	}
  	public void displayStatus(String s){
  		statusLabel.setText(s);
  	}
  	public void message(String s){
  		mstext.append(s+"\n");
  	}
  	
  	public void skinsetup()
  	{
  		playerWindow player = this;
  		// A null layout makes the setBounds calls below the only thing that positions components.
  		player.setLayout(null);
  		Insets insets = player.getInsets();
  		System.out.println(insets);
  		EmptyBorder noborder = new EmptyBorder(0,0,0,0);

  		play = new JButton(new ImageIcon("./skin/bplayn.jpg"));
  		play.setPressedIcon(new ImageIcon("./skin/bplayd.jpg"));
  		play.setBorder(noborder);
  		player.add(play);
  		
  		stop = new JButton(new ImageIcon("./skin/bstopn.jpg"));
  		stop.setPressedIcon(new ImageIcon("./skin/bstopd.jpg"));
  		stop.setBorder(noborder);
  		player.add(stop);

  		qos = new JButton(new ImageIcon("./skin/bqosn.jpg"));
  		qos.setPressedIcon(new ImageIcon("./skin/bqosd.jpg"));
  		qos.setBorder(noborder);
  		player.add(qos);

  		msg = new JButton(new ImageIcon("./skin/bmsgn.jpg"));
  		msg.setPressedIcon(new ImageIcon("./skin/bmsgd.jpg"));
		msg.setBorder(noborder);
  		player.add(msg);

  		open = new JButton(new ImageIcon("./skin/bopenn.jpg"));
  		open.setPressedIcon(new ImageIcon("./skin/bopend.jpg"));
  		open.setBorder(noborder);
  		player.add(open);

  		info = new JButton(new ImageIcon("./skin/binfon.jpg"));
  		info.setPressedIcon(new ImageIcon("./skin/binfod.jpg"));
  		info.setBorder(noborder);
  		player.add(info);

  		power = new JButton(new ImageIcon("./skin/bexitn.jpg"));
  		power.setPressedIcon(new ImageIcon("./skin/bexitd.jpg"));
  		power.setBorder(noborder);
  		player.add(power);
  		
		displayPanel = new JPanel();
		player.add(displayPanel);
		displayPanel.setBounds(65,18,300,35);
		displayPanel.setBackground(Color.black);
		displayPanel.setLayout(new BorderLayout());
		pName = new JLabel("Nessuno Stream");
		pName.setHorizontalAlignment(JLabel.CENTER);
		displayPanel.add(pName,BorderLayout.CENTER);
		statusLabel = new JLabel("Pronto");
		displayPanel.add(statusLabel,BorderLayout.SOUTH);
		statusLabel.setForeground(new Color(130,0,0));
		statusLabel.setHorizontalAlignment(JLabel.CENTER);
  		
		// Added last, so the background image has the highest index in AWT z-order and is drawn
		// beneath the buttons and display panel added before it.
		Component maskernel = new JLabel(new ImageIcon("./skin/main.jpg"));
		player.add(maskernel);
		
  		player.setSize(492,128);
  		player.setSize(player.getPreferredSize());
	
  		// Coordinates are absolute pixels within the 492x128 skin image; moving a button means
  		// matching its spot in main.jpg.
  		maskernel.setBounds(0,0,492,128);
  		play.setBounds(386,13,49,21);
  		stop.setBounds(437,14,23,19); 
  		qos.setBounds(462,40,24,21); 
  		msg.setBounds(386,40,24,21); 
  		open.setBounds(411,40,49,21);
  		info.setBounds(462,13,24,21);
  		power.setBounds(14,30,31,23);
  		
		play.addActionListener(new ActionListener(){
		
		public void actionPerformed(ActionEvent e) {
			do_play();
			
		}});
		
		qos.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				new QoSDialog(theManager); 
			}});
			
		msg.addActionListener(new ActionListener(){
				
			public void actionPerformed(ActionEvent e) {
	  		messages.setVisible(true);
				}});
				
		stop.addActionListener(new ActionListener(){
					
			public void actionPerformed(ActionEvent e) {		  
				theManager.stop();
				}});
					
		open.addActionListener(new ActionListener(){
						
			public void actionPerformed(ActionEvent e) {
				theManager.testadapt();
					}});
						
		info.addActionListener(new ActionListener(){
							
			public void actionPerformed(ActionEvent e) {		  		  			
		    	theManager.showInfo();
		  			}});
		  			
		// Disposes both windows and stops the manager before ending the JVM.
		power.addActionListener(new ActionListener(){
		
			public void actionPerformed(ActionEvent e) {		  		  			
				messages.dispose();
				dispose();
				theManager.stop();
				System.exit(0);
				}});
		  	
		 // center the window on the screen
		 Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		 Dimension frameSize = getSize();
		 // Clamping the size keeps the offsets below from going negative. Example: a 1024x768
		 // screen and a 492x128 window give location (266, 320).
		 if (frameSize.height > d.height) {
		 frameSize.height = d.height;
		 }
		 if (frameSize.width > d.width) {
		 frameSize.width = d.width;
		 }
	
		 setLocation((d.width - frameSize.width) / 2, (d.height - frameSize.height) / 2);
	     setVisible(true);
		
    }
    
    
	/**
	 * Cursor position, relative to the window, at the last mouse press; mouseDragged needs it set
	 * first.
	 */
	private Point startPoint;
	private Point startLocation;
	/**
	 * The new location is the window's location plus how far the cursor moved from the press
	 * point. Example: window at (100,100), press at (10,5), drag point (30,15) gives (120,110).
	 * The location is re-read on each event because event points are relative to the window, which
	 * moves.
	 */
	public void mouseDragged(MouseEvent e) {
		startLocation = getLocation();
		setLocation(startLocation.x - startPoint.x + e.getPoint().x,startLocation.y - startPoint.y + e.getPoint().y);
		// Flushes pending graphics so the move shows at once.
		Toolkit.getDefaultToolkit().sync();
		repaint();
	}
	public void mouseReleased(MouseEvent e){
	}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mouseMoved(MouseEvent e){}
	public void mouseClicked(MouseEvent e){}
	public void mousePressed(MouseEvent e){
		toFront();
		startPoint = e.getPoint();
	}
	
	
	/**
	 * Replaces AWT's default clear-then-paint of the whole window with a redraw of just the two
	 * text labels.
	 */
	public void update(Graphics g) {
        // do not update all graphics components
        pName.update(pName.getGraphics());
        statusLabel.update(statusLabel.getGraphics());
    }
}
