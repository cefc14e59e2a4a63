/*
 * Builds an AWT window that lists resources in a scrolling list above a row of seven buttons, and
 * lets an outside controller drive it. The controller passed to the constructor receives every
 * button press and the list's selection and double-click events. In return it calls addToList,
 * removeFromList, resetList and getSelected to keep the list in step, and init, started and
 * stopped to switch which buttons are enabled. None of those methods touch New, Configure and
 * Exit, while Start/Delete and Stop/Status flip as opposite pairs. quit hides the frame and then
 * disposes it.
 */
package MDR.gui.resourcegui;

import MDR.gui.ErrorDialog;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.EventListener;

public class ResourceManagerGUI extends Frame {
    List resourceList;
    Button newButton;
    Button startButton;
    Button stopButton;
    Button statusButton;
    Button exitButton;
    Button deleteButton;
    Button configureButton;



    public ResourceManagerGUI(){
        // Casting null to EventListener picks the listener constructor, since a bare null would be
        // ambiguous between it and the String constructor. With no listener, AWT ignores the null
        // registrations, so the window shows but no button does anything.
        this( (EventListener)null );
    }

    public ResourceManagerGUI(String title) {
        this();
        // this() has already set the title to Resource Manager, so this call replaces it.
        setTitle(title);
    }

    public ResourceManagerGUI(EventListener listener) {

        //***************** Inizio costruttore ********************

        //{{INIT_CONTROLS
        setLayout(new GridBagLayout());
        // The size and every setBounds below are design-time values. With GridBagLayout installed,
        // the layout recomputes component bounds whenever the frame is validated, so the
        // constraints blocks decide the final placement.
        setSize(748,322);
        // Packed RGB int, the same value used for each button background.
        setBackground(new Color(12632256));
        // Zero visible rows makes AWT fall back to its default row count. The list is
        // single-select, so getSelectedIndex yields one index, or -1 when nothing is selected.
        resourceList = new List(0);
        resourceList.setBounds(24,36,696,216);
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            // Row 0 spans all eight columns. Weight 1.0 with fill BOTH gives the list all extra
            // space when the frame is resized, while the buttons keep their preferred size.
            gridBagConstraints.gridwidth = 8;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets = new Insets(36, 24, 0, 28);
            // Internal padding adds to the list's minimum size, here 572 extra pixels in width and
            // 152 in height.
            gridBagConstraints.ipadx = 572;
            gridBagConstraints.ipady = 152;
            ((GridBagLayout)getLayout()).setConstraints(resourceList, gridBagConstraints);
        }
        add(resourceList);
        newButton = new Button();
        newButton.setLabel("Nuova");
        newButton.setBounds(48,276,72,24);
        newButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            // Buttons sit on row 1 in columns 0 to 6 in the order New, Delete, Start, Stop,
            // Status, Configure, Exit, whatever order they are added in.
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(24, 48, 22, 0);
            // ipadx widens each button beyond its label's preferred width, by an amount that
            // differs per button, here 23 pixels.
            gridBagConstraints.ipadx = 23;
            gridBagConstraints.ipady = 1;
            ((GridBagLayout)getLayout()).setConstraints(newButton, gridBagConstraints);
        }
        add(newButton);
        startButton = new Button();
        startButton.setLabel("Avvia");
        startButton.setBounds(240,276,72,24);
        startButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(24, 24, 22, 0);
            gridBagConstraints.ipadx = 31;
            gridBagConstraints.ipady = 1;
            ((GridBagLayout)getLayout()).setConstraints(startButton, gridBagConstraints);
        }
        add(startButton);
        stopButton = new Button();
        stopButton.setLabel("Ferma");
        stopButton.setBounds(336,276,72,24);
        stopButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(24, 24, 22, 0);
            gridBagConstraints.ipadx = 22;
            gridBagConstraints.ipady = 1;
            ((GridBagLayout)getLayout()).setConstraints(stopButton, gridBagConstraints);
        }
        add(stopButton);
        statusButton = new Button();
        statusButton.setLabel("Stato");
        statusButton.setBounds(432,276,72,24);
        statusButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 4;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(24, 24, 22, 0);
            gridBagConstraints.ipadx = 30;
            gridBagConstraints.ipady = 1;
            ((GridBagLayout)getLayout()).setConstraints(statusButton, gridBagConstraints);
        }
        add(statusButton);
        exitButton = new Button();
        exitButton.setLabel("Esci");
        exitButton.setBounds(624,276,72,24);
        exitButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 6;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(24, 24, 22, 0);
            gridBagConstraints.ipadx = 34;
            gridBagConstraints.ipady = 1;
            ((GridBagLayout)getLayout()).setConstraints(exitButton, gridBagConstraints);
        }
        add(exitButton);
        deleteButton = new Button();
        deleteButton.setLabel("Cancella");
        deleteButton.setBounds(144,276,72,24);
        deleteButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(24, 24, 22, 0);
            gridBagConstraints.ipadx = 9;
            gridBagConstraints.ipady = 1;
            ((GridBagLayout)getLayout()).setConstraints(deleteButton, gridBagConstraints);
        }
        add(deleteButton);
        configureButton = new Button();
        configureButton.setLabel("Configura");
        configureButton.setBounds(528,276,72,24);
        configureButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 5;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(24, 24, 22, 0);
            gridBagConstraints.ipadx = 4;
            gridBagConstraints.ipady = 1;
            ((GridBagLayout)getLayout()).setConstraints(configureButton, gridBagConstraints);
        }
        add(configureButton);
        //}}

        //{{REGISTER_LISTENERS
        setTitle("Resource Manager");

        // aggiunte linee seguenti per poter facilitare controller
        newButton.addActionListener((ActionListener) listener);
        // Together with the line above, every button shares the one controller. It must tell them
        // apart by event source or by action command, which defaults to each label, e.g. Avvia.
        startButton.addActionListener((ActionListener) listener);
        stopButton.addActionListener((ActionListener) listener);
        statusButton.addActionListener((ActionListener) listener);
        exitButton.addActionListener((ActionListener) listener);
        deleteButton.addActionListener((ActionListener) listener);
        configureButton.addActionListener((ActionListener) listener);
        // The cast requires the listener to implement ItemListener as well as ActionListener, or
        // the constructor throws ClassCastException. Item events report selection changes, while
        // the action listener below fires on a double-click or Enter on an entry.
        resourceList.addItemListener((ItemListener) listener);
        resourceList.addActionListener((ActionListener) listener);
        //}}

        //***************** Fine costruttore **********************

    }

    /**
     * Runs when the native peer is created, e.g. on first show. The size is read before
     * super.addNotify because the insets are only known afterwards. The frame is then grown by
     * them so the inner area keeps the designed size: 748x322 with insets left 4, right 4, top 30,
     * bottom 4 becomes 756x356. Each component is shifted right and down by the left and top
     * insets.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();
        // The flag keeps the adjustment to a single run even if the peer is created again after
        // dispose.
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

    // Metodi specifici per il funzionamento del Controller

    public void addToList(String item) {
        // Appends at the end, so the indexes used by getSelected and removeFromList count from
        // zero in insertion order.
        resourceList.add(item);
    }

    public void error(String s) {
        // Builds a new ErrorDialog for each message, with this frame and the flag true, and shows
        // it.
        new ErrorDialog(this, true, s).setVisible(true);
    }

    public int getSelected() {
        // Returns -1 when no entry is selected, so callers must check before using the value as an
        // index.
        return resourceList.getSelectedIndex();
    }

    public void init() {
        // Initial state: Start, Stop, Status and Delete are disabled, leaving New, Configure and
        // Exit, which no method here disables.
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        statusButton.setEnabled(false);
        deleteButton.setEnabled(false);
    }

    public void quit() {
        setVisible(false);
        // Hiding first goes through the setVisible override. dispose then releases the native
        // peer.
        dispose();
    }

    public void removeFromList(int i) {
        // Later entries shift up: removing 1 from [a, b, c] leaves [a, c] with c now at index 1,
        // so indexes held past i go stale.
        resourceList.remove(i);
    }

    public void resetList() {
        resourceList.removeAll();
    }

    public void setVisible(boolean b) {
        // Each show moves the frame to (50, 50), replacing any position it had. Hiding leaves the
        // location alone.
        if(b) setLocation(50, 50);
        super.setVisible(b);
    }

    public void started() {
        // Running state: Start and Delete are off while Stop and Status are on. stopped below sets
        // the exact inverse.
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
        statusButton.setEnabled(true);
        deleteButton.setEnabled(false);
    }

    public void stopped() {
        startButton.setEnabled(true);
        stopButton.setEnabled(false);
        statusButton.setEnabled(false);
        deleteButton.setEnabled(true);
    }

}
