import MDR.datamodel.DataModel;
import MDR.gui.HostDialog;
import MDR.gui.LoginDialog;
import MDR.gui.usergui.AccessGUI;
import MDR.gui.usergui.CfgDialog;
import MDR.language.LanguageCommand;
import MDR.repository.ActivityDescriptor;
import MDR.repository.DataModelDescriptor;
import MDR.repository.ProfileDescriptor;
import MDR.repository.RepositoryCommand;
import MDR.resource.QueryResultEvent;
import MDR.resource.QueryResultListener;
import MDR.user.ActivityReceiver;
import MDR.user.ModelReceiver;
import MDR.user.ProfileReceiver;
import MDR.user.QueriesReceiver;
import MDR.user.ResultsCommand;
import MDR.user.UserAgentConfiguration;
import MDR.user.UserInteractInterface;
import MDR.user.UserManager;
import MDR.user.UserQueryAgentConfiguration;
import MDR.user.UserServer;
import MDR.utils.BasicMailController;
import MDR.utils.Cache;
import MDR.utils.ControlCommand;
import MDR.utils.GenericCommand;
import MDR.utils.MailController;
import MDR.utils.ObjectID;
import MDR.utils.ResponseReceiver;
import MDR.utils.ResponseReceiverThread;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.agent.Agent;
import SOMA.agent.Message;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * L'agente
 * responsabile dell'interazione con l'utente, sia durante l'accesso ad una sessione, che durante la consultazione stessa
 */
public class AccessAgent extends Agent implements UserManager, MailController, QueryResultListener, ActionListener {
  /**
   * L'interfaccia utente
   */
  AccessGUI gui;
  LoginDialog login;
  HostDialog host;
  /**
   * Le credenzioni dell'utente corrente
   */
  String userName,userPassword;
  /**
   * La lista degli utenti connessi a questa sessione
   */
  ArrayList users;
  /**
   * Un semaforo che serve per sincronizzare la terminazione
   */
  semaforo exit;
  /**
   * Cache delle location degli activity manager
   */
  Cache activityManagers;
  /**
   * Cache dei modelli
   */
  Cache dataModels;
  /**
   * Gli oggetti che attendono i risultati delle query
   */
  HashMap listeners;
  /**
   * Cache dei risultati
   */
  HashMap results;
  /**
   * L'agentID all'agente per la ricerca sul repository
   */
  AgentID repositoryID;
  /**
   * L'objectid di questo oggetto
   */
  ObjectID myID;
  /**
   * L'oggetto per l'invio e la ricezione di messaggi
   */
  BasicMailController controller;
  /**
   * Directory di configurazione
   */
  String cfgDir=null;
  /**
   * Nome del file di configurazione
   */
  String cfgFile="accessagent.cfg";
  //Proprietà (valori di default)
  /**
   * Percorso completo della proprietà
   */
  String repositoryFinder="";
  /**
   * Percorso completo della proprietà
   */
  String userAgent="";
  /**
   * Percorso completo della proprietà
   */
  String userQueryAgent="";
  /**
   * keystore delle chiavi
   */
  KeyStore ks;
  /**
   * Host dove c'\u00E8 il keystore
   */
  String KeyStoreHost="";
  /**
   * Porta dove c'\u00E8 il keystore
   */
  int KeyStorePort=0;
  /**
   * Porta per il server dei profili
   */
  int serverPort=0;
  
  /**
   * Commands are matched by button label. "Esci", "Avanti>>" and "Fine" all set exit to release
   * the thread waiting in run.
   */
  public synchronized void actionPerformed(ActionEvent e){
    if(e.getActionCommand().equals("Aggiorna")){
      updateList();
    }
    if(e.getActionCommand().equals("Configura")){
      configure();
    }
    if(e.getActionCommand().equals("Esci")){
      exit.set();
    }
    if(e.getActionCommand().equals("Avanti>>")){
      // Read the credentials before login.quit() closes the dialog.
      userName=login.getName();
      userPassword=login.getPassword();
      login.quit();
      exit.set();
    }
    if(e.getActionCommand().equals("Fine")){
      KeyStoreHost=host.getHost();
      KeyStorePort=host.getPort();
      host.quit();
      exit.set();
    }
  }
  /**
   * Aggiunge un semaforo alla lista di quelli bloccati in attesa dei risultati
   */
  void addToListener(Ticket tk,semaforo sem){
    synchronized(listeners){
      listeners.put(tk,sem);
    }
  }
  /**
   * Aggiunge un utente alla lista degli utenti connessi
   */
  public void addUser(String user){
    users.add(user);
  }
  /**
   * Mostra il dialogo di configurazione e, se confermato, salva le propriet\u00E0
   */
  boolean configure(){
    CfgDialog cfg=new CfgDialog(gui,true);
    cfg.setFields(repositoryFinder,userAgent,userQueryAgent,serverPort);
    cfg.show();
    if(cfg.isOk()){
      repositoryFinder=cfg.getRepFinder();
      userAgent=cfg.getUserAgent();
      userQueryAgent=cfg.getUserQueryAgent();
      serverPort=cfg.getServerPort();
      saveCfg();
      return true;
    }else
      return false;
  }
  /**
   * Crea un (nuovo) interactiveagent relativo ad una sessione di consultazione di un documento
   */
  public AgentID createNewProfile(String profileName,String userName,String activityName){
    PlaceID actloc=getActivityManager(activityName);
    UserAgentConfiguration cfg=new UserAgentConfiguration(actloc,activityName);
    // The profile agent is created first and then registered. registerProfile waits for the
    // repository reply before the ID is returned.
    AgentID profID=super.agentSystem.getEnvironment().agentManager.createAgent(userAgent,cfg,false,true).agent.getID();
    registerProfile(profID,profileName,activityName);
    return profID;
  }
  /**
   * Richiede l'esecuzione della query per conto dell'utente
   */
  public Object doQuery(String modelName,LanguageCommand cmd,String selector,String orderBy){
    //Creo una query agent per far eseguire la query ad un UQ
    //(senza neppure ottenerne la referenza)
    PlaceID actPID=getActivityManager(modelName);
    if(actPID==null)
      return null;
    semaforo waitForResult=new semaforo();
    Ticket reqTk=getNewTicket();
    // Register the semaphore before creating the query agent. A result that arrived first would
    // find no listener, and the unset() below would never be released.
    addToListener(reqTk,waitForResult);
    UserQueryAgentConfiguration cfg=new UserQueryAgentConfiguration(actPID,modelName,cmd,myID,reqTk);
    super.agentSystem.getEnvironment().agentManager.createAgent(userQueryAgent,cfg,false,true);
    // This waits until updateResult sets the semaphore for reqTk. A failed query is returned as an
    // Exception object, not thrown, so callers must check the type. A null return means the
    // activity manager for modelName was not found.
    waitForResult.unset();
    return getResult(reqTk);
  }
  /**
   * Individua nella cache dei manager delle attivit\u00E0 la location
   * del manager associato all'attivit\u00E0 indicata
   */
  PlaceID getActivityManager(String activityName){
    PlaceID ret;
    ret=(PlaceID)(activityManagers.get(activityName));
    if(ret==null){
      //La referenza non era ancora stata inserita nella cache :-(
      //La chiedo al repository
      semaforo waitActManager=new semaforo();
      ActivityReceiver actRec=new ActivityReceiver(waitActManager);
      Ticket actTk=getNewTicket();
      GenericCommand cmd=new RepositoryCommand("lookup",new ActivityDescriptor(activityName),null);
      cmd.setTicket(actTk);
      sendMessage(cmd,repositoryID,actRec);
      waitActManager.unset();
      ret=actRec.getLocation();
      if(ret!=null){
	//L'ho trovato! L'inserisco nella cache!!!
	synchronized(activityManagers){
	  //Controllo ke ancora non ci sia. Non si sa mai...
	  if((PlaceID)(activityManagers.get(activityName))==null){
	    activityManagers.put(activityName,ret);
	  }
	}
      }
    }
    //Lo restituisco (o l'ho gi\u00E0 trovato nella cache,
    //o me lo ha restituito il repository, o lo ho inserito nella cache
    return ret;
  }
  /**
   * Richiede al profilo specificato la propria interfaccia
   */
  public UserInteractInterface getInterface(AgentID profile){
    semaforo waitUii=new semaforo();
    ProfileReceiver rec=new ProfileReceiver(waitUii);
    Ticket tk=getNewTicket();
    GenericCommand cmd=new ControlCommand("getinterface");
    cmd.setTicket(tk);
    sendMessage(cmd,profile,rec);
    waitUii.unset();
    return rec.getInterface();
  }
  /**
   * Ottiene il modello specificato
   */
  public DataModel getModel(String modelName){
    DataModel ret=(DataModel)dataModels.get(modelName);
    if(ret==null){
      //Il modello richiesto non \u00E8 ancora in cache
      //Lo chiedo al repository
      semaforo waitModel=new semaforo();
      ModelReceiver modelRec=new ModelReceiver(waitModel);
      Ticket modelTk=getNewTicket();
      GenericCommand cmd=new RepositoryCommand("lookup",new DataModelDescriptor(modelName),null);
      cmd.setTicket(modelTk);
      sendMessage(cmd,repositoryID,modelRec);
      waitModel.unset();
      ret=modelRec.getModel();
      if(ret!=null){
	//Lo ho trovato! Lo inserisco nella cache!!!
	synchronized(dataModels){
	  //Controllo che ancora non ci sia
	  if((DataModel)dataModels.get(modelName)==null){
	    dataModels.put(modelName,ret);
	  }
	}
      }
    }
    //Lo restituisco (o me lo hanno restituito o l'avevo gi\u00E0 lui in cache)
    return ret;
  }
  /**
   * Ottiene tutti i modelli presenti nel repository
   */
  public ArrayList getModels(){
    semaforo waitModel=new semaforo();
    ModelReceiver actRec=new ModelReceiver(waitModel);
    Ticket actTk=getNewTicket();
    // "*" asks the repository for all data models rather than one by name.
    GenericCommand cmd=new RepositoryCommand("lookup",new DataModelDescriptor("*"),null);
    cmd.setTicket(actTk);
    sendMessage(cmd,repositoryID,actRec);
    waitModel.unset();
    return actRec.getModels();
  }
  /**
   * Ottiene un nuovo ticket (servizio fornito dal mail controller)
   */
  public Ticket getNewTicket(){
    return controller.getNewTicket();
  }
  /**
   * Recupera l'agentID dell'interactive agent del profilo specificato associato all'attivit\u00E0
   */
  public AgentID getProfile(String profileName,String activityName){
    semaforo waitProfile=new semaforo();
    ProfileReceiver profileRec=new ProfileReceiver(waitProfile);
    Ticket profileTk=getNewTicket();
    GenericCommand cmd=new RepositoryCommand("lookup",new ProfileDescriptor(profileName,activityName),null);
    cmd.setTicket(profileTk);
    sendMessage(cmd,repositoryID,profileRec);
    waitProfile.unset();
    return profileRec.getProfile();
  }
  /**
   * Richiede ad un profilo le query in esecuzione
   */
  public ArrayList getQueries(AgentID id){
    semaforo waitQueries=new semaforo();
    QueriesReceiver queriesRec=new QueriesReceiver(waitQueries);
    Ticket queriesTk=getNewTicket();
    GenericCommand cmd=new ControlCommand("getupdated");
    cmd.setTicket(queriesTk);
    sendMessage(cmd,id,queriesRec);
    waitQueries.unset();
    return queriesRec.getQueries();
  }
  /**
   * Rimuove dalla cache il risultato di ua query
   */
  public Object getResult(Ticket t){
    // Results are handed out once. A second call with the same ticket returns null.
    Object res;
    synchronized(results){
      res=results.get(t);
      results.remove(t);
    }
    return res;
  }
  /**
   * Carica la configurazione
   */
  void loadCfg(){
    FileInputStream fis=null;
    BufferedInputStream bis=null;
    ObjectInputStream ois=null;
    try{
      String sep=File.separator;
      // The path is cfgDir/domain/place/accessagent.cfg, so each place has its own configuration.
      fis=new FileInputStream(cfgDir+sep+super.agentSystem.getPlaceID().domain+sep+super.agentSystem.getPlaceID().place+sep+cfgFile);
      bis=new BufferedInputStream(fis);
      ois=new ObjectInputStream(bis);
      // The read order and types must match saveCfg: three Strings, then an Integer port.
      repositoryFinder=(String)ois.readObject();
      userAgent=(String)ois.readObject();
      userQueryAgent=(String)ois.readObject();
      // On a missing file the defaults remain. Since repositoryFinder stays "", run then opens the
      // configuration dialog.
      serverPort=((Integer)ois.readObject()).intValue();
    }catch(FileNotFoundException fnfe){
      //Il file non esiste ancora: restano i valori di default
    }catch(IOException ioe){
      System.out.println("Errore di lettura del file di configurazione");
    }catch(ClassNotFoundException cnfe){
      System.out.println("Errore di lettura del file di configurazione");
    }
    finally{
      try{
	if(ois!=null)
	  ois.close();
	if(bis!=null)
	  bis.close();
	if(fis!=null)
	  fis.close();
      }catch(IOException ioex){}
    }
  }
  /**
   * Permette di leggere un argomento
   */
  public void putArgument(Object arg){
    if(arg instanceof String){
      String configdir=(String)arg;
      // An empty string or a non-String argument both select the relative default directory
      // MDR/config.
      if(!configdir.equals("")){
	//Uso la configurazione passata dal control agent
	cfgDir=configdir;
      }else{
	//Uso la dizione di default
	cfgDir="MDR"+File.separator+"config";
      }
    }else{
      //Uso la dizione di default
      cfgDir="MDR"+File.separator+"config";
    }
  }
  /**
   * Si rimuove dagli oggetti condivisi e chiude il mail controller e l'interfaccia
   */
  public void quit(){
    if(myID!=null)
      super.agentSystem.sharedObjects.remove(myID.getNum());
    // The controller is closed before the GUI. This requires run to have reached the point where
    // the controller was created.
    controller.quit();
    gui.quit();
  }
  /**
   * Richiede la cessazione al profilo specificato
   */
  public void quitProfile(AgentID profileID){
    // Fire-and-forget: there is no receiver, so nothing waits for a reply.
    sendMessage(new ControlCommand("end"),profileID,null);
  }
  /**
   * legge il keystore
   */
  void readKeystore(){
    try{
      ks=KeyStore.getInstance(KeyStore.getDefaultType());
      FileInputStream fis=new FileInputStream(".keystore");
      // With a null password the keystore is loaded without an integrity check. Each entry is
      // still opened with its own password in verifyUser.
      try{
	ks.load(fis,null);
      }finally{
	fis.close();
      }
    }catch(Exception exc){
      exc.printStackTrace();
    }
  }
  /**
   * Registra nel repository il profilo specificato
   */
  void registerProfile(AgentID profileID,String profileName,String activityName){
    //Il Profilo è stato creato, lo registro nel repository
    semaforo wait=new semaforo();
    ProfileReceiver rec=new ProfileReceiver(wait);
    Ticket tk=getNewTicket();
    GenericCommand cmd=new RepositoryCommand("register",new ProfileDescriptor(profileName,activityName),profileID);
    cmd.setTicket(tk);
    sendMessage(cmd,repositoryID,rec);
    wait.unset();
  }
  /**
   * Rimuove un utente dalla lista degli utenti connessi
   */
  public void removeUser(String user){
    users.remove(user);
  }
  /**
   * esegue la gestione dell'interfaccia tra l'utente e il sistema delle evoluzioni
   */ 
  public void run(){
    // Leggo la configurazione
    loadCfg();
    users=new ArrayList();
    activityManagers=new Cache();
    dataModels=new Cache();
    //Registro me stesso nello sharedobjects
    this.myID=new ObjectID(super.agentSystem.sharedObjects.put(this));
    listeners=new HashMap();
    results=new HashMap();
    exit=new semaforo();
    //Provo a vedere se l'utente riesce a loggarsi
    login=new LoginDialog(this);
    login.show();
    // Blocks until "Avanti>>" (or "Esci") sets exit.
    exit.unset();
    //setto l'interfaccia
    gui=new AccessGUI(this);
    gui.show();
    // An empty repositoryFinder means no configuration was read. If the dialog is cancelled, run
    // ends here.
    if(repositoryFinder.equals("")){
      //C'è qualcosa che non va: è la prima volta o ho cancellato il file di configurazione
      if(!configure()){
	super.agentSystem.sharedObjects.remove(myID.getNum());
	gui.quit();
	return;
      }
    }
    readKeystore();
    //Mi creo l'agente da cui chiedere informzioni al repository
    this.repositoryID=super.agentSystem.getEnvironment().agentManager.createAgent(repositoryFinder,null,false,true).agent.getID();
    if(repositoryID==null){
      System.out.println("AccessAgent: Non riesco a creare l'agente per la ricerca sul repository");
      return;
    }
    //Mi creo il mailcontroller
    this.controller=new BasicMailController(super.agentSystem,super.mailbox,((Agent)this).getID(),new ResponseReceiverThread(super.mailbox));
    //Creo il server di UserInteractInterfaces
    UserServer server=new UserServer(serverPort,this);
    // The server listens on serverPort from the configuration. A value of 0 is the default when
    // nothing was configured.
    server.start();
    // Replace the semaphore before waiting again, so the set() from the login step cannot count
    // here. Only a later "Esci" (or another action that sets exit) releases the wait below and
    // leads to shutdown.
    exit=new semaforo();
    //Resto in attesa di uscire
    exit.unset();
    //Rimuovo tutti i valori
    if(repositoryID!=null)
      super.agentSystem.sendMessage(new Message(new ControlCommand("quit"),((Agent)this).getID(),repositoryID));
    quit();
  }
  /**
   * salva la configurazione
   */
  void saveCfg(){
    FileOutputStream fos=null;
    FilterOutputStream bos=null;
    ObjectOutputStream oos=null;
    try{
      String sep=File.separator;
      fos=new FileOutputStream(cfgDir+sep+super.agentSystem.getPlaceID().domain+
			       sep+super.agentSystem.getPlaceID().place+sep+cfgFile);
      bos=new BufferedOutputStream(fos);
      oos=new ObjectOutputStream(bos);
      oos.writeObject(repositoryFinder);
      oos.writeObject(userAgent);
      oos.writeObject(userQueryAgent);
      // The port is boxed as an Integer because loadCfg reads it back with readObject and casts it
      // to Integer.
      oos.writeObject(new Integer(serverPort));
    }catch(FileNotFoundException fnfe){
      System.out.println(new StringBuffer("Errore di scrittura del file di configurazione").append(fnfe).toString());
    }catch(IOException ioe){
      System.out.println(new StringBuffer("Errore di scrittura del file di configurazione").append(ioe).toString());
    }
    finally{
      try{
	// Closing the object stream first flushes the buffered data to the file. Closing the inner
	// streams afterwards repeats the close on streams already closed.
	if(oos!=null)
	  oos.close();
	if(bos!=null)
	  bos.close();
	if(fos!=null)
	  fos.close();
      }catch(IOException ioex){}
    }
  }
  /**
   * Seleziona dal profilo specificato determinati risultati
   */
  public void selectResults(AgentID id,ArrayList subset){
    //Preleva dallo user agent i results selzionati :-)
    Ticket tk=getNewTicket();
    GenericCommand cmd=new ResultsCommand(subset,super.agentSystem.getPlaceID());
    cmd.setTicket(tk);
    // Fire-and-forget: the profile gets this place's ID with the selected subset.
    sendMessage(cmd,id,null);
  }
  /**
   * Inoltra un messaggio all'agente specificato
   */
  public void sendMessage(GenericCommand command,AgentID to,ResponseReceiver rec){
    controller.sendMessage(command,to,rec);
  }
  /**
   * Notifica l'aggiornamento della lista degli utenti connessi
   */
  public synchronized void updateList(){
    // Synchronized with actionPerformed, so "Aggiorna" and direct calls do not rebuild the list at
    // the same time.
    gui.resetList();
    for(int i=0;i<users.size();i++){
      String user=(String)users.get(i);
      gui.addToList(user);
    }
  }
  /**
   * Riceve il risultato della query
   */
  public void updateResult(QueryResultEvent e){
    //Inserisco il risultato (o l'eccezione) nella cache dei rusultati
    synchronized(results){
      if(e.isData())
	results.put(e.getTicket(),e.getResult());
      else
	results.put(e.getTicket(),new Exception(e.getDescription()));
    }
    //Controllo ke qualcuno stia ascoltando
    synchronized(listeners){
      semaforo wake=(semaforo)listeners.get(e.getTicket());
      if(wake!=null){
	listeners.remove(e.getTicket());
	wake.set();
      }
    }
  }
  /**
   * verifica l'utente
   */
  public boolean verifyUser(String user,String pass){
    PrivateKey key=null;
    try{
      // The user name is used as the key alias and the password is trimmed. Any exception,
      // including a keystore that failed to load, counts as a failed login.
      key=(PrivateKey)ks.getKey(user,pass.trim().toCharArray());
    }catch(Exception e){
      return false;
    }
    if(key==null)
      return false;
    else
      return true;
  }
}
