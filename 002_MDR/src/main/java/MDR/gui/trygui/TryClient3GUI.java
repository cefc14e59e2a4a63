/*
 * Builds a fixed-position AWT window with four stacked buttons and a read-only results area, for a
 * controller that handles the button presses and pushes text back through addToResults. All four
 * buttons share the one ActionListener given to the constructor, and main shows the window with
 * none.
 */
package MDR.gui.trygui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.EventListener;

public class TryClient3GUI extends Frame {
    TextArea resultsArea;
    Label resultsLabel;
    Button registerButton;
    Button clearButton;
    Button queryButton;
    Button exitButton;

    public TryClient3GUI(){
        // The cast selects the listener constructor over the String one. With null, AWT ignores
        // the registrations.
        this( (EventListener)null );
    }

    public TryClient3GUI(String title) {
        this();
        setTitle(title);
    }

    public TryClient3GUI(EventListener listener) {

        //***************** Inizio costruttore ********************

        //{{INIT_CONTROLS
        setLayout(null);
        setSize(507,449);
        setBackground(new Color(12632256));
        resultsArea = new TextArea();
        resultsArea.setBounds(36,228,444,204);
        // Read-only for the user; text arrives only through addToResults.
        resultsArea.setEditable(false);
        add(resultsArea);
        resultsLabel = new Label("Risultati:");
        resultsLabel.setBounds(36,204,100,24);
        add(resultsLabel);
        registerButton = new Button();
        registerButton.setLabel("Registra");
        // Buttons stack at x 216, each 96 by 40, with tops at 12, 72, 132 and 182.
        registerButton.setBounds(216,12,96,40);
        registerButton.setBackground(new Color(12632256));
        add(registerButton);
        clearButton = new Button();
        clearButton.setLabel("Cancella");
        clearButton.setBounds(216,72,96,40);
        clearButton.setBackground(new Color(12632256));
        add(clearButton);
        queryButton = new Button();
        queryButton.setLabel("Interroga");
        queryButton.setBounds(216,132,96,40);
        queryButton.setBackground(new Color(12632256));
        add(queryButton);
        exitButton = new Button();
        exitButton.setLabel("Esci");
        exitButton.setBounds(216,182,96,40);
        exitButton.setBackground(new Color(12632256));
        add(exitButton);
        //}}

        //{{REGISTER_LISTENERS
        setTitle("TryClient3");

        // The listener must implement ActionListener or the cast throws ClassCastException.
        registerButton.addActionListener((ActionListener) listener);
        clearButton.addActionListener((ActionListener) listener);
        queryButton.addActionListener((ActionListener) listener);
        exitButton.addActionListener((ActionListener) listener);

        //***************** Fine costruttore **********************

    }

    void Frame1_WindowClosing(WindowEvent event) {
        setVisible(false);  // posiziona l'oggetto a invisibile
    }

    /**
     * Grows the frame by its insets once its peer exists and moves each component down and right
     * by the top and left insets. For example, resultsArea at (36, 228) lands at (40, 258) with
     * left 4 and top 30. The flag keeps this to a single run.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets().left, insets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    // Used for addNotify check.
    boolean fComponentsAdjusted = false;

    public void addToResults(String s) {
        // Replaces the whole text instead of appending, so each call shows only the latest result.
        resultsArea.setText(s);
    }

    public static void main(String[] args){
        TryClient3GUI gui = new TryClient3GUI();
        gui.setVisible(true);
    }

    public void quit() {
        setVisible(false);
        dispose();
    }

    public void setVisible(boolean b) {
        // Showing always places the frame at (50, 50).
        if(b) setLocation(50, 50);
        super.setVisible(b);
    }


}
