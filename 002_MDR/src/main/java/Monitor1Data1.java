/*
 * Feeds the process-list table: each row is one ProcessInfo, shown as name, CPU text, CPU bar,
 * memory text and memory bar. The same object renders the Integer-valued bar columns and listens
 * to row selection. The chosen row's process goes to the Monitor1Det panel it owns. update swaps
 * in a new snapshot and refreshes both the table and that panel, keeping the selected index if it
 * still fits.
 */
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import res.ProcessInfo;

/* --------------------------------------------------------------- */
// struttura dati per la descrizione sommaria di tutti i processi; 
// rappresenta la lista che si vede in alto a sinistra
 
 class Monitor1Data1
 extends AbstractTableModel
 implements TableCellRenderer, ListSelectionListener {

	// column names in the top table
	protected   String        head[] = { "Name","CPU","","Memory","" };
	/**
	 * Detail panel created here and handed out by getDetail, so the caller can place it in its
	 * layout.
	 */
	protected   Monitor1Det   detail;
	/**
	 * Row index of the process shown in the detail panel; reset to 0 by update when the new list
	 * is shorter.
	 */
	protected   int           current_detail;
	/**
	 * Stays null until the first update, so getRowCount reports 0 rows before then.
	 */
	protected   ProcessInfo   data[] = null;
	
	public Monitor1Data1() {
		super();
		current_detail = 0;
		detail = new Monitor1Det();
	}
	
	public Class getColumnClass( int n ) {
		if (n==2 || n==4) return Integer.class;
		else return String.class;
	}
	
	public int getColumnCount() {
		return 5;
	}
	
	public String getColumnName( int n ) {
		return head[n];
	}
	
	public Monitor1Det getDetail() {
		return detail;
	}
	
	public int getRowCount() {
		if( data==null ) return 0;
		else return data.length;
	}
		
	public Component getTableCellRendererComponent(
		JTable t, Object value, boolean selected, boolean focus, int row, int column )
	{
	 if( value instanceof Integer ) {
		if( column==2  ) return new CpuBar( ((Integer)value).intValue() );
		// MemBar turns current into a percentage of total, e.g. 2048 against 8192 gives 25.
		if( column==4 ) 
			return new MemBar( ((Integer)value).intValue(), (int)(ProcessInfo.total_mem/8/1024) );
	 }
	 return new JLabel( "?" );
	}
	
	public Object getValueAt( int row, int column ) {
		switch( column ) {
			case 0: return data[row].name;
			case 1: return String.valueOf( (int)(data[row].cpu) )+"%";
			case 2: return new Integer( (int)(data[row].cpu) );
			// Below 1048576 bytes the size is shown in K, otherwise in M, truncated by integer
			// division, e.g. 3500000 gives "3M".
			case 3: if( data[row].phys_mem<1048576 )
					return data[row].phys_mem/1024+"K";
				else
					return data[row].phys_mem/1048576+"M";
			case 4: return new Integer( (int)(data[row].phys_mem/1024) );
			default: return null;
		}
	}
	
	public void update(  ProcessInfo pi[]  ) {
		data = pi;
		fireTableDataChanged();
		if( current_detail>=pi.length ) current_detail = 0;
		detail.update( pi[current_detail] );
	}
	
	public void valueChanged( ListSelectionEvent le ) {
		// the event spans the row left and the row selected: the selected one of the two
		ListSelectionModel m = (ListSelectionModel) le.getSource();
		// The event covers both the row left and the row chosen; this takes whichever end is now
		// selected.
		int sel = m.isSelectedIndex( le.getFirstIndex() ) ? le.getFirstIndex() : le.getLastIndex();
		// Neither end selected means only a deselection, so the detail panel is left as it is.
		if( !m.isSelectedIndex( sel ) ) return;
		current_detail = sel;
		detail.update( data[current_detail] );
	}
 }
