import java.awt.Frame;

import javax.swing.ImageIcon;

public final class player   extends Frame {
	private boolean invokedStandalone = false;

	public player () {
		setIconImage((new ImageIcon("icon.jpg")).getImage());
		// The window is built with this frame as owner and is not kept.
		playerWindow playerWnd = new playerWindow(this); // Scrive le cose sulla finestra
	}

	public static void main(String[] args) {
		player applet = new player ();
		// This is set only after construction, so the constructor always sees false.
		applet.invokedStandalone = true;
	}
}
