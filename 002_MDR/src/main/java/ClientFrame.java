import java.awt.Container;

/**
 * The player's window as VoDManager sees it.
 */
interface ClientFrame {
	// where the video is shown
	public Container getPlayerContainer();

	public void message(String s);

	public void displayStatus(String s);
}
