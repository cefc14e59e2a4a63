/*
 * Calls testadapt on the owning player's manager each time the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestAdaptListener implements ActionListener {

  private final player owner;

  TestAdaptListener(player owner){
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
      this.owner.theManager.testadapt();
  }
}
