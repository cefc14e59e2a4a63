import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class changes a thread's priority
 * with usage of a slider drawing some informaton
 * such as name, group and daemon on a JLabel.
 */

class Monitor2PriEn extends Box implements ChangeListener{
	protected Thread t;
	protected JSlider sld;
	
	public Monitor2PriEn(Thread t){
		super(BoxLayout.Y_AXIS);
		this.t = t;
		ThreadGroup g = t.getThreadGroup();
		add(new JLabel("Thread: "+t.getName() + "   Group: " + (g == null ? "-" : g.getName())+"   Daemon: "+(t.isDaemon()? "Yes":"No"), JLabel.CENTER));
		// The range 1 to 10 matches Thread.MIN_PRIORITY and Thread.MAX_PRIORITY. The slider starts
		// at the thread's current priority.
		sld = new JSlider(1, 10, t.getPriority());
		sld.setMajorTickSpacing(5);
		sld.setMinorTickSpacing(1);
		sld.setPaintTicks(true);
		sld.addChangeListener(this);
		this.add(sld);
	}
	
	public void stateChanged(ChangeEvent ev){
		// A thread that has ended gets a warning and is left unchanged.
		if(t.isAlive())
			t.setPriority(sld.getValue());
		else JOptionPane.showMessageDialog(null,"This thread has died.","Warning",JOptionPane.WARNING_MESSAGE);
	}
}
