/*
 * Opens the owning player's messages dialog, by making it visible, whenever the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessagesShowListener implements ActionListener {


	private final player owner;

	MessagesShowListener(player owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.messages.setVisible(true);
	}

}
