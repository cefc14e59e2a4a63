package SOMA.security.auth;

import javax.swing.JDialog;

public class RoleSelectionDialog extends JDialog {
    /** 
    * array dei ruoli
    */
    String[] items;
    int[] selections;

    public RoleSelectionDialog (java.awt.Frame parent, boolean modal, String[] items) {
        // modal vuol dire che la finestra di Dialogo è modale, per cui il fuoco non viene passato 
        // ad altre finestre dell'applicazione fino a quando la finestra di dialogo non viene chiusa
        super(parent, modal);
        initComponents();
        setModal(modal);
        pack();
        this.items = items;
        selections = new int[items.length];
        selectorList.setListData(items);
    }
    
    /** 
    * Crea la Finestra
    */ 
    private void initComponents() {
        setModal(true);
        setTitle("Role Selection");
        setBackground(new java.awt.Color(192, 192, 192));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        getContentPane().setLayout(new java.awt.BorderLayout());
        requestLabel = new javax.swing.JLabel();
        requestLabel.setText("Please Select Roles:");
        getContentPane().add(requestLabel, "North");

        selectorScrollPane = new javax.swing.JScrollPane();
        selectorScrollPane.setBorder(null);
        selectorList = new javax.swing.JList();
        selectorList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        selectorScrollPane.setViewportView(selectorList);
        getContentPane().add(selectorScrollPane, "Center");

        okButton = new javax.swing.JButton();
        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        getContentPane().add(okButton, "South");
    }
    
     /** 
    * Gestisce la pressione del bottone Ok: memorizza i ruoli selezionati e chiude la finestra
    */ 
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        selections = selectorList.getSelectedIndices();
        setVisible(false);
        dispose();
    }
    
    final void closeDialog (java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    private javax.swing.JLabel requestLabel;
    private javax.swing.JScrollPane selectorScrollPane;
    private javax.swing.JButton okButton;
    private javax.swing.JList selectorList;
    
    public int[] getindexes() {
        return selections;
    }
}
