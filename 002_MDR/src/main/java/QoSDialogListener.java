/*
 * Creates a new QoSDialog on the owning player's manager each time the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QoSDialogListener implements ActionListener {

  private final player owner;

  QoSDialogListener(player owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
      new QoSDialog(this.owner.theManager);
  }
}
