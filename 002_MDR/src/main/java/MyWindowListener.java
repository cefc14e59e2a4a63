/*
 * Ends the whole JVM with exit status 0 as soon as a watched window starts closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MyWindowListener extends WindowAdapter {
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}
}
