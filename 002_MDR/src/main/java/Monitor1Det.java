/*
 * Builds the detail view for one process as a horizontal box: a vertical column of labels, and
 * beside it a scrollable thread table. update rebuilds the labels from a ProcessInfo and passes
 * its threads to the table model.
 */
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import res.ProcessInfo;
import res.Time;

/* --------------------------------------------------------------- */
// struttura dati per la descrizione dettagliata di un processo

 class Monitor1Det extends Box {
	
	protected   Box           info = new Box(BoxLayout.Y_AXIS);
	protected   Monitor1Data2 sub = new Monitor1Data2();
	
	public Monitor1Det() {
		super( BoxLayout.X_AXIS );
		add( info );
		JTable sub_table = new JTable( sub );
		// The model doubles as renderer, so the Integer CPU column draws as bars.
		sub_table.setDefaultRenderer( Integer.class, sub );
		add( new JScrollPane( sub_table ) );
	}
	
	public void update( ProcessInfo pi ) {
		// Old labels are cleared first; otherwise each update would stack a new set.
		info.removeAll();
		info.add( new JLabel( "Process: "+pi.name ) );
		info.add( new JLabel( "PID: "+pi.pid ) );
		info.add( new JLabel( "Physical memory: "+pi.phys_mem+" bytes" ) );
		info.add( new JLabel( "Virtual memory: "+pi.virt_mem+" bytes" ) );
		info.add( new JLabel( "Elapsed time: "+new Time(pi.time) ) );
		sub.update( pi.thread );
		// validate lays out the newly added labels before repainting.
		validate();
		repaint();
	}
 }
