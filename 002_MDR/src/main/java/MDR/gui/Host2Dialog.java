package MDR.gui;

import java.awt.event.ActionListener;

/**
 * La finestra host/porta del client: il bottone e' "Ok".
 */
public class Host2Dialog extends HostDialog {

	public Host2Dialog(ActionListener owner) {
		super(owner, "Ok");
	}
}
