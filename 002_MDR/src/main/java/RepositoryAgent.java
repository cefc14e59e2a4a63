/*
 * Publishes a RepositoryInterface in the agent system's shared objects, shows a GUI listing the
 * stored objects, and withdraws the interface when the user exits. run builds the interface, loads
 * its config and registers it under the "repository.interface" key. It then shows the GUI and
 * waits on the exit semaphore. The GUI calls actionPerformed and itemStateChanged, which share the
 * objects list and the selected ticket with update. All three are synchronized.
 */
import MDR.gui.repositorygui.RepositoryGUI;
import MDR.repository.RepositoryException;
import MDR.repository.RepositoryInterface;
import MDR.utils.ObjectDescriptor;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.agent.Agent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Agent that shows the GUI for the Repository.
 */

public class RepositoryAgent extends Agent implements ActionListener,
    ItemListener {
  // Variables
  RepositoryGUI gui;
  /**
   * Each element is an Object[] holding the Ticket at index 0 and the ObjectDescriptor at index 1.
   * Entries are in GUI list order, so a list index picks its entry.
   */
  ArrayList objects;
  Ticket ticket = null;
  /**
   * The "Esci" action sets this, which releases run so it can tear down.
   */
  semaforo exit = new semaforo();
  RepositoryInterface repInterface;
  static String cfgDir;
  static String cfgFile = "repository.cfg";

  // Methods
  public synchronized void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("Visualizza")) {
      // ticket is null when nothing is selected or after update rebuilds the list, so the action
      // does nothing then.
      if (ticket != null) {
        try {
          gui.addToResult(repInterface.getObject(ticket).toString());
        }
        catch (RepositoryException ex) {
          gui.addToResult("Eccezione: " + ex.getMessage());
        }

      }
    }
    else if (e.getActionCommand().equals("Cancella")) {
      if (ticket != null) {
        try {
          repInterface.unregister(ticket);
        }
        catch (RepositoryException ex) {
          gui.addToResult("Eccezione: " + ex.getMessage());
        }
        // The list is refreshed even if unregister failed, and the refresh clears ticket.
        update();
      }
    }
    else if (e.getActionCommand().equals("Aggiorna")) {
      update();
    }
    else if (e.getActionCommand().equals("Esci")) {
      exit.set();
    }
  }

  public synchronized void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.DESELECTED)
      ticket = null;
    else if (e.getStateChange() == ItemEvent.SELECTED)
      ticket = (Ticket) ( (Object[]) objects.get(gui.getSelected()))[0];
  }

  void loadCfg() {
    repInterface.loadCfg(super.agentSystem.getPlaceID());
  }

  public void putArgument(Object arg) {

    if (arg instanceof String) {
      cfgDir = (String) arg;
      // An empty string or a non-String argument falls back to the relative path MDR/config.
      if (cfgDir.equals("")) {
        cfgDir = "MDR" + File.separator + "config";
      }
    }
    else {
      cfgDir = "MDR" + File.separator + "config";
    }

  }

  public void run() {
    ObjectID oid;

    // deposita il repository interface
    repInterface = new RepositoryInterface(cfgDir, cfgFile);

    // carica il config
    loadCfg();
    // The interface is stored by number, and its ObjectID is stored under a fixed name so other
    // agents can find it. Both entries are removed at the end of run.
    oid = new ObjectID(super.agentSystem.sharedObjects.put(repInterface));
    ( (Hashtable) super.agentSystem.sharedObjects).put(
        "repository.interface", oid);
    System.out.println("RepositoryAgent: Interfaccia depositata");

    // crea la gui
    gui = new RepositoryGUI(this);
    update();
    gui.show();

    // attende il segnale di uscita
    exit.unset(); // equivalente a wait
    gui.quit();
    try {
      // A failure here is ignored so that both shared entries are still removed.
      repInterface.setInvalid();
    }
    catch (RepositoryException ex) {

    }
    super.agentSystem.sharedObjects.remove(oid.getNum());
    ( (Hashtable) super.agentSystem.sharedObjects).remove("repository.interface");
  }

  void saveCfg() {
    repInterface.saveCfg(super.agentSystem.getPlaceID());
  }

  public synchronized void update() {
    gui.resetList();
    try {
      ticket = null;
      objects = repInterface.getAllDescriptions();
      for (int i = 0; i < objects.size(); i++) {
        Object[] obj = (Object[]) objects.get(i);
        ObjectDescriptor desc = (ObjectDescriptor) obj[1];
        gui.addToList(desc.getName());
      }
      // The config is saved only after a refresh that succeeded.
      saveCfg();
    }
    catch (RepositoryException ex) {
      gui.addToResult("Eccezione: " + ex.getMessage());
    }
  }
}
