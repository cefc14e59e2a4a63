/*
 * When the action fires, passes the owning player to player.runAction, which clicks the play
 * button of each owned playerWindow.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlayerRunListener implements ActionListener {

  private final player owner;

  PlayerRunListener(player owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    player.runAction(this.owner);
  }

}
