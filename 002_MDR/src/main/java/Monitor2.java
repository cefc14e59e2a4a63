/*
 * Main window of the thread analyzer: a table of per-thread statistics refreshed by a Monitor2Th,
 * plus menus that open dialogs built from the same model. The constructor creates the model, hands
 * it to the thread, and starts the thread after the frame is shown. main can then run a named
 * class in the same JVM. Each Plot item opens a pie chart of one table column, and the priority
 * item opens one slider for each thread listed at that moment. Exit and window closing dispose the
 * frame and flag the thread to stop after its current sleep.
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
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This frame contains all user interface elements
 * for the Java machine analyzer.
 * To allow the interaction with the having
 * refreshed data this class implements:
 *  - ActionListener and WindowListener
 */

class Monitor2 extends JFrame implements ActionListener, WindowListener{
	protected Monitor2Th mon;
	
	public Monitor2(){
		super("Java Monitor by Paolo Verdi");
		// Width and height work out to 500 by 150 pixels.
		this.setSize(500,000+150);
		this.setJMenuBar(myMenuBar());
		this.addWindowListener(this);
		Monitor2Data data = new Monitor2Data();
		JTable table = new JTable(data);
		// Only whole columns can be selected, not rows.
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(true);
		// The model becomes reachable as mon.data, which the menu handlers pass to the dialogs.
		mon = new Monitor2Th(data);
		this.getContentPane().add(new JScrollPane(table));
		this.setVisible(true);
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
				mon.exit();
			}
			else if(buff.equals("Sampling time...")){
				askSample();
			}
			else if(buff.equals("Change thread priority...")){
				// The dialog reads the threads in the model at this moment; threads that appear
				// later need the dialog to be reopened.
				new Monitor2Pri(this, mon.data);
			}
			else if(buff.equals("Loaded classes")){
				// The last argument is a column index into Monitor2Data's header: 2 is Classes, 3
				// Objects, and so on up to 10 for Udp out. The checks below are plain ifs, and
				// since the menu texts all differ, at most one of them matches.
				new Monitor2Pie(this, mon.data, 2);
			}
			if(buff.equals("Allocated objects")){
				new Monitor2Pie(this, mon.data, 3);
			}
			if(buff.equals("Objects size")){
				new Monitor2Pie(this, mon.data, 4);
			}
			if(buff.equals("Contended monitors")){
				new Monitor2Pie(this, mon.data, 5);
			}
			if(buff.equals("Called methods")){
				new Monitor2Pie(this, mon.data, 6);
			}
			if(buff.equals("TCP read operations")){
				new Monitor2Pie(this, mon.data, 7);
			}
			if(buff.equals("TCP write operations")){
				new Monitor2Pie(this, mon.data, 8);
			}
			if(buff.equals("UDP read operations")){
				new Monitor2Pie(this, mon.data, 9);
			}
			if(buff.equals("UDP write operations")){
				new Monitor2Pie(this, mon.data, 10);
			}
		}		
	}
	
	public void askSample(){
		String sample = JOptionPane.showInputDialog(null,"Insert the sampling time\nin seconds:","Sampling time",JOptionPane.QUESTION_MESSAGE);
		if(sample == null) return;
		try{
			double msec = Double.parseDouble(sample);
			// Seconds become milliseconds, truncated: "0.25" gives 250. The thread uses the new
			// value from its next sleep on.
			mon.setSample((long)(msec*1000));
		}
		catch(Exception ex){
			JOptionPane.showMessageDialog(null,"Wrong number.","Error",JOptionPane.WARNING_MESSAGE);
		}
	}
	
	public void help(){
		JOptionPane.showMessageDialog(null,"University of Bologna\n9/2/2000\n\nResource Monitor\nwritten by Paolo Verdi\nwith JVMPI v1","About",JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * With no arguments only the window opens. Otherwise args[0] names the class to run and the
	 * rest become its arguments; with a single argument, copyOfRange gets equal bounds and yields
	 * an empty array.
	 */
	public static void main(String[] args){
		new Monitor2();
		// The class to analyze, if named, runs in this JVM under the monitor.
		if(args.length > 0)
			try{ res.JvmManager.run(args[0], java.util.Arrays.copyOfRange(args, 1, args.length)); }
			catch(Exception e){ System.err.println(e.toString()); }
	}
	protected JMenuBar myMenuBar(){
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		
		// Menu texts double as command keys in actionPerformed, so renaming an item means changing
		// the matching string there too.
		JMenuItem menuItem4 = new JMenuItem("Change thread priority...");
			menuItem4.addActionListener(this);
		menu.add(menuItem4);
		
		JMenuItem menuItem1 = new JMenuItem("Sampling time...");
			menuItem1.addActionListener(this);
		menu.add(menuItem1);
		menu.addSeparator();
		JMenuItem menuItem3 = new JMenuItem("Exit");
			menuItem3.addActionListener(this);		
		menu.add(menuItem3);
		
		menuBar.add(menu);
		
		
		menu = new JMenu("Plot");
		JMenuItem menuItem5 = new JMenuItem("Loaded classes");
			menuItem5.addActionListener(this);
		menu.add(menuItem5);
		JMenuItem menuItem6 = new JMenuItem("Allocated objects");
			menuItem6.addActionListener(this);
		menu.add(menuItem6);
		JMenuItem menuItem7 = new JMenuItem("Objects size");
			menuItem7.addActionListener(this);
		menu.add(menuItem7);
		JMenuItem menuItem8 = new JMenuItem("Contended monitors");
			menuItem8.addActionListener(this);
		menu.add(menuItem8);
		JMenuItem menuItem9 = new JMenuItem("Called methods");
			menuItem9.addActionListener(this);
		menu.add(menuItem9);
		JMenuItem menuItem10 = new JMenuItem("TCP read operations");
			menuItem10.addActionListener(this);
		menu.add(menuItem10);
		JMenuItem menuItem11 = new JMenuItem("TCP write operations");
			menuItem11.addActionListener(this);
		menu.add(menuItem11);
		JMenuItem menuItem12 = new JMenuItem("UDP read operations");
			menuItem12.addActionListener(this);
		menu.add(menuItem12);
		JMenuItem menuItem13 = new JMenuItem("UDP write operations");
			menuItem13.addActionListener(this);
		menu.add(menuItem13);
		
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
