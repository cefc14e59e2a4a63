import MDR.datamodel.DataModel;
import MDR.gui.LoginDialog;
import MDR.gui.resourcegui.CfgDialog;
import MDR.gui.resourcegui.NewResource;
import MDR.gui.resourcegui.ResourceManagerGUI;
import MDR.repository.DataModelDescriptor;
import MDR.repository.RepositoryCommand;
import MDR.repository.ResourceDescriptor;
import MDR.repository.ResourceResult;
import MDR.resource.ConfigLine;
import MDR.resource.DataModelMapping;
import MDR.resource.Mapping;
import MDR.resource.Resource;
import MDR.resource.ResourceAgentConfiguration;
import MDR.utils.Cache;
import MDR.utils.ControlCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.agent.Agent;
import SOMA.agent.AgentWorker;
import SOMA.agent.Message;
import SOMA.naming.AgentID;

import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
	Gestisce le richieste di attivazione delle risorse.
 */

public class ResourceManager extends Agent implements ActionListener,ItemListener {
	/**
		Interfaccia grafica.
	 */
	ResourceManagerGUI gui;
	/**
		Dialogo di login.
	 */
	LoginDialog login;
	/**
		Nome dell'utente che ha effettuato il login.
	 */
	String userName;
	/**
		Password dell'utente che ha effettuato il login.
	 */
	String userPassword;
	/**
		Lista delle risorse che ha in configurazione.
	 */
	ArrayList resources;
	/**
		Ticket di registrazione delle risorse.
	 */
	ArrayList tickets;
	/**
		Semaforo per la sincronizzazione con l'interfaccia grafica.
	 */
	semaforo exit;
	/**
		Directory in cui sono contenuti i file di configurazione di tutti i ResourceManager.
	 */
	static String cfgDir = null;
	/**
		File di configurazione di questo ResourceManager.
	 */
	static String cfgFile = "resourcemanager.cfg";
	/**
		Nome dell'agente per la ricerca sul repository.
	 */
	static String repositoryFinder = null;
	/**
		ID dell'agente RepositoryFinder.
	 */
	AgentID repositoryID = null;
	
	/**
		Contiene la posizione della risorsa selezionata.
	 */
	int posSelected = -1;

	
	/**
		Cache dei modelli letti dal repository.
	 */
	Cache dataModels;

	/**
	    Costruttore.
	    Inizializza la lista delle risorse, i tickets ed il semaforo.
	*/
	public ResourceManager() {
		// resources and tickets are parallel lists: the ticket at index i belongs to the resource
		// at index i. loadCfg rebuilds both.
		resources = new ArrayList(10);
		// tickets stays null until loadCfg builds it with one entry per resource.
		tickets = null;
		exit = new semaforo();
		dataModels = new Cache();
	}

	/**
		Receive action events from the user interface.
		@param e Event to process.
	 */
	public synchronized void actionPerformed (ActionEvent e) {
		if(e.getActionCommand().equals("Nuova")) {
			NewResource newResource = new NewResource(gui,true);
			newResource.setVisible(true);
			if(newResource.isOk()) {
				resources.add(new ConfigLine(newResource.getName(),newResource.getAgent(),newResource.getCfg()));
				// A new resource starts unregistered, so it gets a null ticket that keeps the two
				// lists aligned.
				tickets.add(null);
				gui.addToList(newResource.getName()+" off "+newResource.getAgent()+" "+newResource.getCfg());
				saveCfg();
			}
		}
		if(e.getActionCommand().equals("Cancella") && posSelected != -1) {
			// Remove at the same index from both lists and the GUI list so their positions keep
			// matching.
			resources.remove(posSelected);
			tickets.remove(posSelected);
			gui.removeFromList(posSelected);
			saveCfg();
		}
		if(e.getActionCommand().equals("Stato") && posSelected != -1) {
			Resource agent = ((ConfigLine)resources.get(posSelected)).getState();
			if(agent != null) agent.monitor();
		}
		if(e.getActionCommand().equals("Avvia") && posSelected != -1) {
			ConfigLine cl = (ConfigLine)resources.get(posSelected);
			ResourceAgentConfiguration rac = loadResourceCfg(cl.getCfg());
			if(rac == null) {
				gui.error("Non riesco a leggere il file di configurazione: "+cl.getCfg());
				return;
			}
			DataModel dm = findModel(rac.getDataModelName());
			if(dm == null) {
				gui.error("Non riesco a trovare il modello dei dati nel repository ("+rac.getDataModelName()+")");
				return;
			}
			rac.setDataModel(dm);
			// The configuration, already holding its data model, is passed to the new agent as its
			// argument.
			AgentWorker worker = super.agentSystem.getEnvironment().agentManager.createAgent(cl.getAgent(),rac,false,true);
			AgentID tempID = worker == null ? null : worker.agent.getID();
			if(tempID == null) {
				gui.error("Non riesco a lanciare l'agente: "+cl.getAgent());
				return;
			} else gui.error("Lanciato l'agente: "+tempID);
				// Attendo che l'agente SOMA sia avviato e registri l'oggetto dei comandi
			boolean ok = false;
			Resource risorsa = null;
			// Up to 10 polls one second apart, about 10 seconds in all, for the agent to publish
			// "resource.<name>.interface". Its ObjectID number is the key of the Resource object.
			for(int i=0;i<10 && ok==false;i++) { // 10 tentativi
				ObjectID commands = (ObjectID)super.agentSystem.sharedObjects.get("resource."+rac.getName()+".interface");
				if(commands == null) try { Thread.sleep(1000); } catch(InterruptedException ee) {}
				else {
					ok = true;
					risorsa = (Resource)super.agentSystem.sharedObjects.get(commands.getNum());
				}
			}
			if(ok == false) {
					gui.error("Non riesco a lanciare l'agente (timeout): "+cl.getAgent());
			} else {
				// Registro la risorsa sul repository (cambia lo stato sulla GUI)
				Ticket tkt = registerResource(rac);
				// If registration fails, the resource just launched is stopped so that no running
				// resource is left without a ticket.
				if(tkt == null) {
					risorsa.quit();
					gui.error("Non riesco a registrare la risorsa con il repository");
				} else {
					// The ticket is stored at the same index as the resource, where "Ferma" and
					// run() look for it.
					tickets.set(posSelected,tkt);
					cl.setState(risorsa);
					updateList();
					gui.started();
				}
			}
		}
		if(e.getActionCommand().equals("Ferma") && posSelected != -1) {
			ConfigLine cl = (ConfigLine)resources.get(posSelected);
			cl.getState().quit();
			cl.setState(null);
			// Unregister dal repository
			Ticket tkt = (Ticket)tickets.get(posSelected);
			tickets.set(posSelected,null);
			unregisterResource(tkt);
			updateList();
		}
		if(e.getActionCommand().equals("Configura")) {
			CfgDialog conf = new CfgDialog(gui,true);
			conf.setAgent(repositoryFinder);
			conf.show();
			if(conf.isOk()) {
				repositoryFinder = conf.getAgent();
				saveCfg();
			}
		}
		if(e.getActionCommand().equals("Esci")) exit.set();
		// "Avanti>>" comes from the login dialog. Setting the semaphore releases whoever waits on
		// it.
		if(e.getActionCommand().equals("Avanti>>")) {
			userName = login.getName();
			userPassword = login.getPassword();
			login.quit();
			exit.set();
		}
		else if(e.getSource() instanceof List) {
			posSelected = gui.getSelected();
			ConfigLine val = (ConfigLine)resources.get(posSelected);
			NewResource dialog = new NewResource(gui,true);
			dialog.setName(val.getName());
			dialog.setAgent(val.getAgent());
			dialog.setCfg(val.getCfg());
			dialog.setVisible(true);
			if(dialog.isOk()) {
				val.setName(dialog.getName());
				val.setAgent(dialog.getAgent());
				val.setCfg(dialog.getCfg());
				saveCfg();
				updateList();
			}
		}
	}
	
	/**
		Cerca un modello in cache. Se non lo trova lo scarica dal repository.
		@param name Nome del modello.
		@return Il modello cercato.
		@see MDR.datamodel.DataModel
	*/
	public DataModel findModel(String name) {
		// Only models actually found are cached. A missing model is asked for again on the next
		// call.
		DataModel model = (DataModel)dataModels.get(name);
		if(model == null) {
			System.out.println("Vado sul repository ");
			// Blocks on the next mailbox message and takes it as the reply to this lookup.
			super.agentSystem.sendMessage(new Message(new RepositoryCommand("lookup",new DataModelDescriptor(name),null),getID(),repositoryID));
			Message msg = super.mailbox.getMessage();
			if(msg.message instanceof GenericResult) {
				GenericResult res = (GenericResult)msg.message;
				// Any reply other than a non-empty Object[] whose first element is a DataModel
				// gives null.
				if(res.getObject() instanceof Object[]) {
					Object vals[] = (Object[])res.getObject();
					if(vals.length == 0) model = null;
					else {
						if(vals[0] instanceof DataModel) {
							model = (DataModel)vals[0];
						} else model = null;
					}
				} else model = null;
			} else model = null;
			if(model != null) dataModels.put(name,model,20000L);
		}
		return model;
	}

	/**
		Si occupa della gestione delle richieste di modifica della lista degli agenti presenti in
		configurazione.
		@param e Evento riguardante la lista.
	*/
	public synchronized void itemStateChanged(ItemEvent e) {
		// With no selection, posSelected is -1, and the buttons that need a line do nothing.
		if(e.getStateChange() == ItemEvent.DESELECTED) {
			posSelected = -1;
			gui.init();
		}
		else if(e.getStateChange() == ItemEvent.SELECTED) {
			posSelected = gui.getSelected();
			ConfigLine val = (ConfigLine)resources.get(posSelected);
			// The "off"/"on" state decides which GUI controls are enabled.
			if(val.getStateValue().equals("off")) gui.stopped();
			if(val.getStateValue().equals("on")) gui.started();
		}
	}

	/**
		Carica il file di configurazione.
	*/
	void loadCfg() {
	   FileInputStream rfis = null;
	   BufferedInputStream bis = null;
	   ObjectInputStream ois = null;
	   try {
		   String sep = File.separator;
		   // Path is cfgDir/domain/place/cfgFile, e.g.
		   // MDR/config/<domain>/<place>/resourcemanager.cfg. Each place has its own file.
		   rfis = new FileInputStream(cfgDir+sep+super.agentSystem.getPlaceID().domain+sep+super.agentSystem.getPlaceID().place+sep+cfgFile);
		   bis = new BufferedInputStream(rfis);
		   ois = new ObjectInputStream(bis);
		   // Read order must match saveCfg: first the resource list, then the repositoryFinder
		   // name.
		   resources = (ArrayList)(ois.readObject());
		   repositoryFinder = (String)(ois.readObject());
	   } catch(FileNotFoundException e) { resources = new ArrayList(10);}
	   catch(IOException | ClassNotFoundException ex2) { // Entrambe IOException e ClassNotFoundException
		   System.out.println("ResourceManager: Errore di lettura del file di configurazione");
	   } finally {
		   try { // chiudo i file aperti
			// Outermost stream first. Closing the ObjectInputStream also closes the streams it
			// wraps, so the later calls only repeat the close.
			if (ois != null) ois.close();
			if (bis != null) bis.close();
			if (rfis != null) rfis.close();
		   } catch(IOException e) {}
	   }
	   // Inizializzo i tickets
	   tickets = new ArrayList(resources.size());
	   for(int i=0;i<resources.size();i++) tickets.add(null);
	}
	
	/**
		Carica la configurazione di una risorsa dal file indicato.
		@param file Nome del file di configurazione.
		@return La configurazione della risorsa ottenuta dal file; null se si verifica un errore di lettura.
	 */
	ResourceAgentConfiguration loadResourceCfg(String file) {
		FileInputStream rfis = null;
		BufferedInputStream bis = null;
		ObjectInputStream ois = null;
		ResourceAgentConfiguration rac = null;
		try {
		    rfis = new FileInputStream(file);
			bis = new BufferedInputStream(rfis);
			ois = new ObjectInputStream(bis);
			rac = (ResourceAgentConfiguration)(ois.readObject());
		} catch(FileNotFoundException e) {
			System.out.println("File di configurazione non trovato: "+file);
		} catch(ClassNotFoundException ee) {
			System.out.println("Errore di lettura dal file di configurazione: "+file);
		} catch(IOException er) {
			System.out.println("Errore di lettura dal file di configurazione: "+file);
		} finally {
			try { // chiudo i file aperti
			if (ois != null) ois.close();
			if (bis != null) bis.close();
			if (rfis != null) rfis.close();
			} catch(IOException ecc) {}
		}
		return rac;
	}
	
	/**
		Imposta i parametri passati al lancio dell'agente.
		@param arg Se presente, indica la directory dei file di configurazione.
	 */
	public void putArgument(Object arg) {
	    if(arg instanceof String) {
			String configurationDir = (String)arg;
			// An empty string, like a non-String argument, falls back to MDR/config.
			if(! configurationDir.equals("")) cfgDir =configurationDir;
			else cfgDir = "MDR"+File.separator+"config";
	    } else { // Imposto i valori di default
			cfgDir = "MDR"+File.separator+"config";
	    }
	}
	
	/**
		Registra una risorsa sul repositoryFinder.
		@param descriptor Configurazione della risorsa da registrare.
		@return Il ticket di registrazione, null in caso di problemi di comunicazione con il RepositoryFinder.
		@see Ticket
	 */
	public Ticket registerResource(ResourceAgentConfiguration descriptor) {
		// The descriptor gets one attribute per entity/attribute pair taken from the mapping.
		DataModelMapping mapping = descriptor.getMapping();
		ResourceDescriptor res = new ResourceDescriptor(descriptor.getName(),descriptor.getDataModelName());
		Iterator iteratore = mapping.getAllMappings();
		while(iteratore.hasNext()) {
			Mapping temp = (Mapping)iteratore.next();
			String entyName = temp.getName();
			Iterator attrs = temp.getAllAttributes();
			while(attrs.hasNext()) {
				String at = (String)attrs.next();
				res.addAttribute(entyName,at);
			}
		}
		ResourceResult result = new ResourceResult(res,super.agentSystem.getPlaceID(),descriptor.getName());
		// The reply is expected as the next mailbox message: a Ticket on success. An Exception is
		// printed, and anything else gives null.
		super.agentSystem.sendMessage(new Message(new RepositoryCommand("register",res,result),getID(),repositoryID));
		Message msg = super.mailbox.getMessage();
		if(msg.message instanceof GenericResult) {
			GenericResult gres = (GenericResult)msg.message;
			if(gres.getObject() instanceof Ticket) return (Ticket)gres.getObject();
			else {
				if(gres.getObject() instanceof Exception) {
					((Exception)(gres.getObject())).printStackTrace();
				}
				return null;
			}
		} else return null;
	}
    
	/**
		Carica la configurazione, apre l'interfaccia grafica e crea l'agente RepositoryFinder;
		all'uscita ferma le risorse attive e termina il RepositoryFinder.
	 */
	public void run () {
		// The configuration is loaded first so that a saved finder name overrides the default.
		loadCfg();
		if(repositoryFinder == null) repositoryFinder = "RepositoryFinder";
		gui = new ResourceManagerGUI(this);
		gui.show();
		// Creo l'agente per la ricerca sul repository
		System.out.println("ResourceManager: creo l'agente per la ricerca sul repository ("+repositoryFinder+") ");
		// repositoryID must be set before any lookup, register or unregister, since they all send
		// to it.
		AgentWorker worker = super.agentSystem.getEnvironment().agentManager.createAgent(repositoryFinder,null,false,true);
		repositoryID = worker == null ? null : worker.agent.getID();
		if(repositoryID == null) {
		  System.out.println("ResourceManager: Non riesco a creare l'agente per la ricerca sul repository");
		  return;
		} else System.out.println("ResourceManager: agente per la ricerca sul repository creato.");
		// aggiorno la tabella di configurazione
		updateList();
		// The statements below are the shutdown path, run once this call returns.
		exit.unset(); // inizializzo il semaforo, che sbloccatto costringe l'agente a morire
		// fermo le risorse ancora attive e ne elimino la registrazione
		for(int i=0;i<resources.size();i++) {
			ConfigLine cfg = (ConfigLine)resources.get(i);
			if(cfg.getStateValue().equals("on")) {
				cfg.getState().quit();
				unregisterResource((Ticket)tickets.get(i));
			}
		}
		// The finder quits only after the unregistrations above, which need it.
		if(repositoryID != null) {
			// Termino l'agente sul repository
			super.agentSystem.sendMessage(new Message(new ControlCommand("quit"),getID(),repositoryID));
		}
		gui.quit();
		dataModels.quit();
	}
		
		
	/**
		Salva il file di configurazione. Note that each place has a configuration file in a different
		directory.
	*/
	void saveCfg() {
	   FileOutputStream fos = null;
	   FilterOutputStream bos = null;
	   ObjectOutputStream oos = null;
	   String sep = File.separator;
	   try {
	    // The configuration file is in a different directory for each domain and place
		fos = new FileOutputStream(cfgDir+sep+super.agentSystem.getPlaceID().domain+sep+super.agentSystem.getPlaceID().place+sep+cfgFile);
		bos = new BufferedOutputStream(fos);
		oos = new ObjectOutputStream(bos);
		// Write order must match loadCfg: resource list, then repositoryFinder.
		oos.writeObject(resources);
		oos.writeObject(repositoryFinder);
	   } catch(FileNotFoundException e) {
		System.out.println("ResourceManager: Errore di scrittura del file di configurazione "+cfgDir+sep+super.agentSystem.getPlaceID().domain+sep+super.agentSystem.getPlaceID().place+sep+cfgFile);
	   } catch(IOException er) { // altri errori di I/O
		System.out.println("ResourceManager: Errore di scrittura del file di configurazione "+cfgDir+sep+super.agentSystem.getPlaceID().domain+sep+super.agentSystem.getPlaceID().place+sep+cfgFile);
	   } finally {
	    try { // chiudo i file aperti
		if (oos != null) oos.close();
		if (bos != null) bos.close();
		if (fos != null) fos.close();
		} catch(IOException exc) {}
	   }
	}
	
	/**
		Elimina la registrazione di una risorsa sul repositoryFinder.
		@param tkt Ticket di registrazione della risorsa da eliminare.
	 */
	public void unregisterResource(Ticket tkt) {
		// Success is a GenericResult carrying a String. Any other reply is reported as an error.
		super.agentSystem.sendMessage(new Message(new RepositoryCommand("unregister",null,tkt),getID(),repositoryID));
		Message msg = super.mailbox.getMessage();
		if(msg.message instanceof GenericResult) {
			if(((GenericResult)msg.message).getObject() instanceof String) return;
			else gui.error("Non riesco a deregistrare la risorsa");
		} else gui.error("Non riesco a deregistrare la risorsa");
	}

	/**
		Scrive sulla lista del frame i dati già contenuti nella lista degli agenti.
		@see java.awt.Frame
		@see java.awt.List
	 */
	public void updateList() {
		// The list is rebuilt in index order, so a GUI position is also an index into resources
		// and tickets.
		gui.resetList();
		gui.init();
		for (int i=0;i<resources.size();i++) {
			ConfigLine cfg = (ConfigLine)resources.get(i);
			gui.addToList(cfg.getName()+" "+cfg.getStateValue()+" "+cfg.getAgent()+" "+cfg.getCfg());
		}
	}
}
