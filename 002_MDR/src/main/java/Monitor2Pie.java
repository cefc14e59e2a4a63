import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class is a wrapper for PieChart.
 */

class Monitor2Pie extends JDialog{	
	
	/**
	 * col picks both the plotted Monitor2Data column and the dialog title from its header.
	 */
	public Monitor2Pie(JFrame owner, Monitor2Data data, int col){
		super(owner, data.getColumnName(col));
		this.setSize(300,200);
		this.getContentPane().add(new PieChart(data,col));
		this.setVisible(true);
	}

}
