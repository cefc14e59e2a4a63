import com.sun.media.codec.video.jpeg.JPEGCodec;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public final class player   extends Frame {
	private boolean invokedStandalone = false;
	// the window's manager and messages dialog, for the listeners
	VoDManager theManager;
	JDialog messages;

	public player () {
		setIconImage((new ImageIcon("icon.jpg")).getImage());
		// The window is built with this frame as owner and is not kept.
		playerWindow playerWnd = new playerWindow(this); // Scrive le cose sulla finestra
		theManager = playerWnd.theManager;
		messages = playerWnd.messages;
	}

	// what the window's play button does
	static void runAction(player owner) {
		Window[] w = owner.getOwnedWindows();
		for (int i = 0; i < w.length; i++)
			if (w[i] instanceof playerWindow) ((playerWindow) w[i]).play.doClick();
	}

	public static void main(String[] args) {
		JPEGCodec.register();
		player applet = new player ();
		// This is set only after construction, so the constructor always sees false.
		applet.invokedStandalone = true;
	}
}
