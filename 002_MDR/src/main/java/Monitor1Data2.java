/*
 * Feeds the thread table of one process: one row per ThreadInfo, with a generated name, CPU as
 * text and CPU as an Integer. The Integer is drawn as a CpuBar by this same object acting as
 * renderer. update replaces the array and notifies the table.
 */
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import res.ThreadInfo;

/* --------------------------------------------------------------- */
// struttura dati per la descrizione dei thread di ogni processo

 class Monitor1Data2
 extends AbstractTableModel 
 implements TableCellRenderer {	
	
	protected   ThreadInfo data[] = null;
	protected   String     head[] = { "thread","CPU","" };
	
	public Class getColumnClass( int n ) {
		if (n==2) return Integer.class;
		else return String.class;
	}
	
	public int getColumnCount() {
		return 3;
	}
	
	public String getColumnName( int n ) {
		return head[n];
	}
	
	public int getRowCount() {
		if( data==null ) return 0;
		else return data.length;
	}
	
	public Component getTableCellRendererComponent(
		JTable t, Object value, boolean selected, boolean focus, int row, int column )
	{
	 if( value instanceof Integer )
		return new CpuBar( ((Integer) value).intValue() );
	 else
		return new JLabel( "?" );
	}
	
	public Object getValueAt( int row, int column ) {
		switch( column ) {
			// Threads carry no name here, so rows are labelled by position starting at 1.
			case 0: return "thread-"+String.valueOf( row+1 );
			case 1: return String.valueOf( (int)(data[row].cpu) )+"%";
			case 2: return new Integer( (int)(data[row].cpu) );
			default: return null;
		}
	}
	
	public void update( ThreadInfo[] tc ) {
		data = tc;
		fireTableDataChanged();
	}
 }
