/*
 * Shows a modal error dialog with a single message, centred over a frame.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;

public class MsgBox extends Dialog { 
  public MsgBox(Frame f,String message) {
    super(f,"ERRORE");
    setLayout(new BorderLayout());
    add(new Label(message),BorderLayout.CENTER);
    addWindowListener(new MyWindowListener());
    setSize(200,100);
    Dimension d=f.getSize();
    Point p=f.getLocationOnScreen();
    // Offsets of half the 200x100 size centre it: a 400x300 frame at (10,20) gives (110,120).
    setLocation(d.width/2-100+p.x,d.height/2-50+p.y);
    setModal(true);
    setVisible(true);
  }//Costruttore
}//Class
