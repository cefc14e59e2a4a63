/*
 * Builds an AWT window that shows a list of users under a caption, with Refresh, Configure and
 * Exit buttons, for a controller that handles the buttons and fills the list. The controller
 * passed to the constructor gets every button press through one ActionListener. It calls
 * addToList, removeFromList and resetList to keep the list in step, and error to report problems.
 * No listener is registered on the list here.
 */
package MDR.gui.usergui;

import MDR.gui.ErrorDialog;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.util.EventListener;

public class AccessGUI extends Frame {
    List userList;
    java.awt.Label userListLabel;
    Button refreshButton;
    Button exitButton;
    Button configureButton;


    public AccessGUI(){
        // Casting null picks the listener constructor instead of the String one, and AWT ignores
        // the resulting null registrations.
        this( (EventListener)null );
    }

    public AccessGUI(String title) {
        this();
        // Replaces the Access Manager title that this() set.
        setTitle(title);
    }
    
    public AccessGUI(EventListener listener) {

        //{{INIT_CONTROLS
        setLayout(new GridBagLayout());
        // The size and setBounds values are design-time values. GridBagLayout recomputes bounds on
        // validation from the constraints blocks.
        setSize(654,270);
        setBackground(new Color(12632256));
        userList = new List(0);
        userList.setBounds(24,36,612,168);
        // A packed RGB int that differs from the frame background.
        userList.setBackground(new Color(16777215));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            // The list covers columns 0 to 4 and rows 0 and 1, and takes all extra space on resize
            // through its weights and fill BOTH.
            gridBagConstraints.gridwidth = 5;
            gridBagConstraints.gridheight = 2;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets = new Insets(36, 24, 0, 18);
            gridBagConstraints.ipadx = 488;
            gridBagConstraints.ipady = 104;
            ((GridBagLayout)getLayout()).setConstraints(userList, gridBagConstraints);
        }
        add(userList);
        userListLabel = new java.awt.Label("Utenti collegati:");
        userListLabel.setBounds(24,0,111,40);
        userListLabel.setFont(new Font("Dialog", Font.PLAIN, 14));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            // The caption shares cell (0, 0) with the list. The list's 36-pixel top inset keeps
            // the list's drawn area below that top band.
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(0, 24, 0, 0);
            gridBagConstraints.ipadx = 1;
            gridBagConstraints.ipady = 16;
            ((GridBagLayout)getLayout()).setConstraints(userListLabel, gridBagConstraints);
        }
        add(userListLabel);
        refreshButton = new Button();
        refreshButton.setLabel("Aggiorna");
        refreshButton.setBounds(132,216,84,24);
        refreshButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            // Buttons fill row 2: Refresh spans columns 0 and 1, Configure sits in column 2 and
            // Exit in column 3.
            gridBagConstraints.gridy = 2;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.gridheight = 2;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            // The left inset of 132 pushes Refresh in from the edge of its cell; Configure and
            // Exit use left insets of 84 and 72.
            gridBagConstraints.insets = new Insets(12, 132, 30, 0);
            gridBagConstraints.ipadx = 21;
            gridBagConstraints.ipady = 1;
            ((GridBagLayout)getLayout()).setConstraints(refreshButton, gridBagConstraints);
        }
        add(refreshButton);
        exitButton = new Button();
        exitButton.setLabel("Esci");
        exitButton.setBounds(456,216,84,24);
        exitButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.gridheight = 2;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(12, 72, 30, 0);
            gridBagConstraints.ipadx = 46;
            gridBagConstraints.ipady = 1;
            ((GridBagLayout)getLayout()).setConstraints(exitButton, gridBagConstraints);
        }
        add(exitButton);
        configureButton = new Button();
        configureButton.setLabel("Configura");
        configureButton.setBounds(300,216,84,23);
        configureButton.setBackground(new Color(12632256));
        {
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.fill = GridBagConstraints.NONE;
            gridBagConstraints.insets = new Insets(12, 84, 0, 0);
            gridBagConstraints.ipadx = 16;
            ((GridBagLayout)getLayout()).setConstraints(configureButton, gridBagConstraints);
        }
        add(configureButton);
        //}}

        //{{REGISTER_LISTENERS
        setTitle("Access Manager");

        // The listener must implement ActionListener or these casts throw ClassCastException. The
        // buttons are told apart by source or by their default action command, the label.
        refreshButton.addActionListener((ActionListener) listener);
        exitButton.addActionListener((ActionListener) listener);
        configureButton.addActionListener((ActionListener) listener);

    }



    public void addToList(String s) {
        // Appends at the end, so zero-based indexes follow insertion order.
        this.userList.add(s);
    }

    public void quit() {
        setVisible(false);
        dispose();
    }

    public void setVisible(boolean b) {
        // Every show moves the frame to (50, 50); hiding leaves the location.
        if(b) setLocation(50, 50);
        super.setVisible(b);
    }

    /**
     * Reads the size before super.addNotify, since insets exist only once the peer is made. It
     * then grows the frame by them, so 654x270 with insets left 4, right 4, top 30, bottom 4
     * becomes 662x304. It shifts the components by the left and top insets and sets the flag so
     * later calls skip this.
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



    public void resetList() {
        // Clears every entry, so indexes restart at zero for the next addToList.
        this.userList.removeAll();
    }




    public void error(String s) {
        // Creates a new ErrorDialog for each message, with this frame and the flag true, and shows
        // it.
        new ErrorDialog(this, true, s).setVisible(true);
    }





    public void removeFromList(int i) {
        // Later entries shift up one place, so any index held past i now points one entry further
        // on.
        this.userList.remove(i);
    }
    
}
