import java.awt.Frame;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JDialog;

/**
 * The player's video window. The stream's visual and control components are put into its
 * content pane; it shows itself, sized to them, when they come and hides when they are gone.
 */
class VideoFrame extends JDialog {

	public VideoFrame(Frame owner) {
		super(owner, "Video");
		getContentPane().addContainerListener(new ContainerAdapter() {
			public void componentAdded(ContainerEvent e) {
				pack();
				setVisible(true);
			}

			public void componentRemoved(ContainerEvent e) {
				if (getContentPane().getComponentCount() == 0) setVisible(false);
			}
		});
	}
}
