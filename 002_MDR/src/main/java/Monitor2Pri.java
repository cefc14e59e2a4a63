import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * This frame is a wrapper for threads list and
 * their priority control.
 */

class Monitor2Pri extends JDialog{
	
	/**
	 * One priority row is built per thread in the model when the dialog opens. Later updates add
	 * or remove no rows.
	 */
	public Monitor2Pri(JFrame owner, Monitor2Data data){
		super(owner,"Change thread priority");
		this.setSize(500,000+150);
		
		Box box = new Box(BoxLayout.Y_AXIS);
		for(int counter=0; counter<data.getRowCount(); counter++)
			box.add(new Monitor2PriEn(data.getThread(counter)));
		
		this.getContentPane().add(new JScrollPane(box));
		this.setVisible(true);
	}
}
