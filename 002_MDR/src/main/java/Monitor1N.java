/*
 * Opens a window with the network traffic panel and a background thread that keeps it updated. The
 * constructor binds the panel to a Monitor1Th, shows the frame, then starts the thread. The File
 * menu changes the sampling interval or exits. Both Exit and closing the window dispose the frame
 * and ask the thread to stop.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * This frame shows the network panel;
 * it uses the class: Monitor1Th.
 */

class Monitor1N extends JFrame implements ActionListener, WindowListener{
	/**
	 * Polling thread for this window; set(Monitor1Net) clears its process-table target, so its
	 * loop only reads network data.
	 */
	protected Monitor1Th mon;
	
	public Monitor1N(){
		super("Java Monitor by Paolo Verdi");
		this.setSize(350,350+110);
		this.setJMenuBar(myMenuBar());
		this.addWindowListener(this);
		mon = new Monitor1Th();
		Monitor1Net Net = new Monitor1Net();
		mon.set(Net);
		this.getContentPane().add(Net);
		this.setVisible(true);
		// Started last, once the panel is attached and the frame is visible.
		mon.start();
	}
	
	// -----------------------------------------------
	// implementing interfaces
	
	public void actionPerformed(ActionEvent ev){
		Object source = ev.getSource();
		
		if(source instanceof JMenuItem){
			String buff = ((JMenuItem) source).getText();
			if(buff.equals("About...")){
				help();
			}
			else if(buff.equals("Exit")){
				this.dispose();
				// This only clears the thread's running flag; its loop ends after the pass in
				// progress returns.
				mon.exit();
			}
			else if(buff.equals("Sampling time...")){
				askSample();
			}
		}
	}
	
	public void askSample(){
		String sample = JOptionPane.showInputDialog(null,"Insert the sampling time\nin seconds:","Sampling time",JOptionPane.QUESTION_MESSAGE);
		if(sample == null) return;
		try{
			// Input is in seconds, converted to milliseconds and truncated: "2.5" gives 2500 and
			// "0.0004" gives 0.
			double msec = Double.parseDouble(sample);
			mon.setSample((long)(msec*1000));
		}
		catch(Exception ex){
			// Text that does not parse lands here and leaves the previous interval in force.
			JOptionPane.showMessageDialog(null,"Wrong number.","Error",JOptionPane.WARNING_MESSAGE);
		}
	}
	
	public void help(){
		JOptionPane.showMessageDialog(null,"University of Bologna\n9/2/2000\n\nResource Monitor \nwritten by Paolo Verdi\nwith JNI v1.2","About",JOptionPane.INFORMATION_MESSAGE);
	}
	protected JMenuBar myMenuBar(){
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		
		JMenuItem menuItem1 = new JMenuItem("Sampling time...");
			menuItem1.addActionListener(this);
		menu.add(menuItem1);
		
		menu.addSeparator();
		
		JMenuItem menuItem3 = new JMenuItem("Exit");
			menuItem3.addActionListener(this);		
		menu.add(menuItem3);
		
		menuBar.add(menu);
		
		menu = new JMenu("Help");
		JMenuItem menuItem2 = new JMenuItem("About...");
			menuItem2.addActionListener(this);
		menu.add(menuItem2);
		menuBar.add(menu);
		
		return menuBar;		
	}
	
	// from WindowListener
	public void	windowActivated(WindowEvent ev){}
	public void	windowClosed(WindowEvent ev){}
	public void	windowClosing(WindowEvent ev){
		this.dispose();
		mon.exit();
	}
	public void	windowDeactivated(WindowEvent ev){}
	public void	windowDeiconified(WindowEvent ev){}
	public void	windowIconified(WindowEvent ev){}
	public void	windowOpened(WindowEvent ev){}
}
