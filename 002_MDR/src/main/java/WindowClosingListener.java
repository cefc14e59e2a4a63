import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingListener extends WindowAdapter {

  private final player owner;

  WindowClosingListener(player owner) {
    this.owner = owner;
  }

  /** Invoked when a window is in the process of being closed. The close operation can be
     overridden at this point.
  */
  public void windowClosing(WindowEvent e) {
      // Disposes the message window and the frame, stops the manager, then exits. Nothing placed
      // after System.exit runs.
      this.owner.messages.dispose();
      this.owner.dispose();
      this.owner.theManager.stop();
      System.exit(0);
  }
}
