/*
 * Calls stop on the owning player's manager each time the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener {

  private final player owner;

  StopListener(player owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
      this.owner.theManager.stop();
  }
}
