/*
 * Shows a wizard step that asks for an update interval in seconds. The three buttons set the ok
 * and back flags. Forward and Back only hide the dialog, while Cancel also disposes it, so the
 * caller shows it and then reads isOk, isBack and getInterval. When both flags are false, the step
 * was cancelled.
 */
package MDR.gui.mdrclientgui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class IntervalDialog extends Dialog  implements ActionListener,MDRDialog  {
  boolean fComponentsAdjusted = false;

  Frame parent;

  boolean ok=false;
  boolean back=false;
    
  long interval;
    
    public IntervalDialog(Frame parent, String title, boolean modal){
	this(parent, modal);
	this.setTitle(title);
    }

  public IntervalDialog(Frame parent, boolean modal) {
    super(parent, modal);
    this.parent=parent;
    
    setLayout(null);
    setSize(409,118);
    setBackground(new Color(12632256));
    label1 = new Label("Indica l'intervallo di aggiornamento in secondi:");
    label1.setBounds(24,24,252,24);
    add(label1);
    button1 = new Button();
    button1.setLabel("<<Indietro");
    add(button1);
    button1.setBounds(84,60,72,24);
    button1.setBackground(new Color(12632256));
    button2 = new Button();
    button2.setLabel("Annulla");
    add(button2);
    button2.setBounds(180,60,72,24);
    button2.setBackground(new Color(12632256));
    textField1 = new TextField();
    add(textField1);
    textField1.setBounds(288,24,96,24);
    button3 = new Button();
    button3.setLabel("Avanti>>");
    add(button3);
    button3.setBounds(276,60,72,24);
    button3.setBackground(new Color(12632256));
    // The title-taking constructor replaces this default title.
    setTitle("Dialog4");

    button1.addActionListener(this);
    button2.addActionListener(this);
    button3.addActionListener(this);
  }

    /**
     * Buttons are matched by their label text, so renaming a label without changing the matching
     * string here leaves that button without effect.
     */
    public void actionPerformed(ActionEvent e) {
	if(e.getActionCommand().equals("Avanti>>")) {
	    ok=true;
	    back=false;
	    this.setVisible(false);
	} else if (e.getActionCommand().equals("Annulla")) {
	    ok=false;
	    back=false;
	    quit(); // if cancelled then quit dialog!
	}  else if (e.getActionCommand().equals("<<Indietro")) {
	    back=true;
	    ok=false;
	    this.setVisible(false);
	}

    }


    public void addNotify() {
    // Record the size of the window prior to calling parents addNotify.
    Dimension d = getSize();

    super.addNotify();

    if (fComponentsAdjusted) return;

    // Adjust components according to the insets
    setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
    Component components[] = getComponents();
    for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(getInsets().left, getInsets().top);
      components[i].setLocation(p);
    }
    fComponentsAdjusted = true;
  }
  
  /**
   * Empty or non-numeric text gives 0. Negative numbers are parsed and returned unchanged.
   */
  public long getInterval() {
      try {
	  return Long.parseLong(textField1.getText());
      } catch (NumberFormatException nfe) {
	  return 0;
      }
  }

    public boolean isBack() {
	return back;
    }

    public boolean isOk() {
	return ok;
    }
    
    public void quit() {
	this.setVisible(false);
	this.dispose();
    }

    /**
     * The dialog is centred over its owner with integer division. For example, an owner at x=100
     * with width 800 and a dialog 409 wide gives x=100+(391/2)=295.
     */
    public void setVisible(boolean b) {
	if(b) {
	    Rectangle bounds=this.getParent().getBounds();
	    Rectangle abounds=this.getBounds();
	    this.setLocation(bounds.x+(bounds.width-abounds.width)/2,
			     bounds.y+(bounds.height-abounds.height)/2);
	}
	super.setVisible(b);
    }

    
  //{{DECLARE_CONTROLS
  java.awt.Label label1;
  java.awt.Button button1;
  java.awt.Button button2;
  java.awt.TextField textField1;
  java.awt.Button button3;
  //}}
}
