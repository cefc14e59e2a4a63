/*
 * Opens a window listing processes in a table, with a detail pane below it that follows the
 * selected row. One Monitor1Data1 object serves as the table model, the Integer cell renderer, the
 * selection listener and the source of the detail component. A Monitor1Th bound to that object
 * refreshes it, and the thread is started only after the frame is visible. Menu and window
 * handling match the network window: the sampling prompt converts seconds to milliseconds, and
 * Exit or closing the window disposes the frame and stops the polling loop.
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
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * This frame shows processes information.
 * To allow the interaction with the having
 * refreshed data this class implements:
 *  - ActionListener and WindowListener
 */

class Monitor1P extends JFrame implements ActionListener, WindowListener{
	protected Monitor1Th mon;
	
	public Monitor1P(){
		super("Java Monitor by Paolo Verdi");
		this.setSize(350,350+110);
		this.setJMenuBar(myMenuBar());
		this.addWindowListener(this);
		
		mon = new Monitor1Th();
		Monitor1Data1 data = new Monitor1Data1();
		// set(Monitor1Data1) clears the thread's network target, so only process data is polled
		// for this window.
		mon.set(data);
		JTable table = new JTable(data);
		// Cells whose column class is Integer are drawn by the model itself.
		table.setDefaultRenderer(Integer.class, data);
		// The model hears row selections and fills the detail pane it returns from getDetail.
		table.getSelectionModel().addListSelectionListener(data);
		JSplitPane scrollS = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), data.getDetail());
		// When the split pane resizes, extra height is shared equally between the table and the
		// detail pane.
		scrollS.setResizeWeight(0.5);
		this.getContentPane().add(scrollS);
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
		}
	}
	
	public void askSample(){
		String sample = JOptionPane.showInputDialog(null,"Insert the sampling time\n in seconds:","Sampling time",JOptionPane.QUESTION_MESSAGE);
		if(sample == null) return;
		try{
			double msec = Double.parseDouble(sample);
			// Seconds become milliseconds, truncated: "1.5" gives 1500. Text that does not parse
			// shows the warning and keeps the old interval.
			mon.setSample((long)(msec*1000));
		}
		catch(Exception ex){
			JOptionPane.showMessageDialog(null,"Wrong number.","Error",JOptionPane.WARNING_MESSAGE);
		}
	}
	
	public void help(){
		JOptionPane.showMessageDialog(null,"University of Bologna\n9/2/2000\n\nResource Monitor\nwritten by Paolo Verdi\nwith JNI v1.2","About",JOptionPane.INFORMATION_MESSAGE);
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
		// Only flags the thread; polling stops after the current pass completes.
		mon.exit();
	}
	public void	windowDeactivated(WindowEvent ev){}
	public void	windowDeiconified(WindowEvent ev){}
	public void	windowIconified(WindowEvent ev){}
	public void	windowOpened(WindowEvent ev){}
}
