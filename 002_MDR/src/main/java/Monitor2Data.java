/*
 * Table model over the latest ThreadStat array, with one row per thread and the twelve columns
 * named in head. Rows come only from update, which replaces the array and makes the table redraw
 * everything.
 */
import javax.swing.table.AbstractTableModel;

import res.ThreadStat;
import res.Time;

/** This class wraps the JVMPI data and
 *  prepares them to appears on a JTable
 */

class Monitor2Data extends AbstractTableModel{
	
	protected ThreadStat[] data = null;
	protected String[] head = {
		"Name", "Priority",
		"Classes", "Objects", "Memory",
		"Monitors", "Methods", "Tcp in", "Tcp out",
		"Udp in", "Udp out", "Life"};

	/**
	 * Copies the current array into a new model, so the snapshot keeps its rows after later
	 * updates; the ThreadStat elements are shared, since array clone is shallow. It needs a prior
	 * update, because a null array cannot be cloned.
	 */
	public Monitor2Data freeze(){
		Monitor2Data data = new Monitor2Data();
		data.update(this.data.clone());
		return data;
	}
	
	public int getColumnCount(){
		return head.length;
	}
	public String getColumnName(int col){
		return head[col];
	}
	public int getIntValueAt(int row, int col){
		switch(col){
			case 1:
				return data[row].thread.getPriority();
			case 2:
				return data[row].class_load;
			case 3:
				return data[row].obj_live_alloc;
			case 4:
				return data[row].obj_live_size;
			case 5:
				return data[row].monitor_contended;
			case 6:
				return data[row].method_call;
			case 7:
				return data[row].tcp_read;
			case 8:
				return data[row].tcp_write;
			case 9:
				return data[row].udp_receive;
			case 10:
				return data[row].udp_send;
			case 11:
				// Life is cast to int here for numeric use; getValueAt shows the same column as a
				// Time instead.
				return (int)data[row].time;
			default:
				return 0;
		}
	}
	public int	getRowCount(){
		// Zero rows before the first update lets the table be drawn empty.
		if(data == null) return 0;
		else return data.length;
	}
	public Thread getThread(int row){
		if(data == null) return null;
		else return data[row].thread;
	}
	public Object	getValueAt(int row, int col){
		if(col == 0) return data[row].thread.getName();
		else if(col == 11) return new Time(data[row].time);
		else return String.valueOf(getIntValueAt(row, col));
	}
	
	public void update(ThreadStat[] newData){
		this.data = newData;
		fireTableDataChanged();
	}
}
