/*
 * Calls showInfo on the owning player's manager each time the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInfoListener implements ActionListener {

  private final player owner;

  ShowInfoListener(player owner){
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
      this.owner.theManager.showInfo();
  }
}
