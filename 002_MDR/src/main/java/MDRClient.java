import MDR.client.ParseException;
import MDR.client.VariableComparator;
import MDR.client.WhereParser;
import MDR.datamodel.DataModel;
import MDR.datamodel.DataModelInstance;
import MDR.datamodel.LinkAttribute;
import MDR.datamodel.ModelComponent;
import MDR.gui.Host2Dialog;
import MDR.gui.LoginDialog;
import MDR.gui.mdrclientgui.AttributesSelect;
import MDR.gui.mdrclientgui.ClassSelect;
import MDR.gui.mdrclientgui.ClientGUI;
import MDR.gui.mdrclientgui.IntervalDialog;
import MDR.gui.mdrclientgui.MDRDialog;
import MDR.gui.mdrclientgui.ResultBrowser;
import MDR.gui.mdrclientgui.WhereDialog;
import MDR.language.LanguageCommand;
import MDR.language.Variable;
import MDR.user.QueryState;
import MDR.user.QueryStateCompact;
import MDR.user.UserCommand;
import MDR.utils.semaforo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class MDRClient implements ActionListener, ItemListener {

  semaforo           exit;         // semaforo di sincronizzazione
  String             userName,     // utente connesso
                     userPassword; // password per l'autenticazione
  String             hostName;     // nome del server
  int                hostPort;     // porta con cui connettersi al server
  LoginDialog        login;        // componente per l'immissione utente e password
  Host2Dialog        host;         // componente per l'immissione del server
  ClientGUI          gui;          // interfaccia grafica
  Socket             sock;         // connessione col server
  ArrayList          models;       // lista dei modelli di dati disponibili
  DataModel          model;        // ultimo modello scelto dall'utente
  ArrayList          subscribedQueries, // lista interrogazioni sottoscritte dall'utente 
                     addedQueries,      // ultimo batch di interrogazioni aggiunto dall'utente 
                     removedQueries;       // ultimo batch di interrogazioni rimosso dall'utente 
  ObjectOutputStream ostream;      // stream in uscita
  ObjectInputStream  istream;      // stream in entrata
  long               interval = 0; // periodicita' di aggiornamento per la query appena inviata
  boolean            updated = false; // true se l'utente ha gia' sincronizzato le query sottoscritte

 /** -----------------------------
  * disattiva la finestra di dialogo che ha dato il comando da
  * eseguire (tra immissione dati utente, host, disconnessione ecc.)
  * e fa sparire la finestra.
  */
  public synchronized void actionPerformed(ActionEvent ev) {
    
    // pressione del bottone relativo al login: ho ricevuto il nome
    // utente e la sua password, salvo queste informazioni ed esco
    // dal livello che aspetta questo evento
    if( ev.getActionCommand().equals("Avanti>>")) {
      userName = login.getName();
      userPassword = login.getPassword();
      login.quit();
      exit.set();
    }
    
    // pressione del bottone relativo all'host: registro le
    // informazioni ricevute ed esco dal livello che aspetta l'evento
    if( ev.getActionCommand().equals("Ok")) {
      hostName = host.getHost();
      hostPort = host.getPort();
      host.quit();
      exit.set();
    }

    // pressione del bottone per uscire: esco comunque dal livello
    // che aspetta l'evento
    if( ev.getActionCommand().equals("Esci")) {
      exit.set();
    }

    // pressione del bottone per inviare un'interrogazione
    if (ev.getActionCommand().equals("Invia Interrogazione")) {
      try {
        LanguageCommand j = getQuery(3);
        System.out.println("Query: " + j);
        if( j != null)
          doQuery(j);
      } catch (ParseException exc) {
        gui.message("Errore: " + exc.getMessage());
      }
    }

    // pressione del bottone per inviare un'interrogazione con
    // indicazione di aggiornamento
    if (ev.getActionCommand().equals("Aggiungi")) {
      try {
        LanguageCommand j = getQuery(4);
        if( j != null) {
          if( subscribeQuery(j, interval))
            gui.addQuery(j.toString(), interval );
          System.out.println("Query: " + j);
          System.out.println("Interval: " + interval);
        }
      } catch(ParseException exc) {
        gui.message("Errore: "+ exc.getMessage() );
      }
    }
   
    // pressione del bottone aggiorna: devo mandare al modello
    // l'informazione su quali query sono state attivate
    if (ev.getActionCommand().equals("Aggiorna")) {
      ArrayList sel = gui.getUpdatables();              // vettore dei numeri delle query attive
      ArrayList activeUpdatables = new ArrayList();        // vettore dei ticket delle query attive

     // costruisco il vettore contenente i ticket
     // delle sole query selezionate per l'aggiornamento
      for (int i = 0; i < sel.size(); i++) {
        int k = ((Integer) sel.get(i)).intValue();
        activeUpdatables.add(((QueryStateCompact) subscribedQueries.get(k)).getTicket());
      }
      try {
        ostream.writeObject(new UserCommand("updateprofile", (Object) activeUpdatables));
        updated = true;
        gui.message("");
        gui.activate();
      } catch (IOException exc) {
        gui.error("Errore di comunicazione col server");
      }
    }
    // devo prelevare il risultato dal server e farlo vedere
    if( ev.getActionCommand().equals("Risultato")) {
      try {
        int n = gui.getSelectedIndex();
        QueryStateCompact si = (QueryStateCompact)subscribedQueries.get(n);
        ostream.writeObject( new UserCommand("getresult", si.getTicket()));
        QueryState s = (QueryState)istream.readObject();
        if( s.isError() )
          gui.error(s.getError() );
        else {
          ResultBrowser browser = new ResultBrowser(gui, true);
          browser.setResult( s.getResult());
          browser.show();
        }
      } catch( IOException exc) {
        gui.error( "Errore nel prelievo del risultato" );
      } catch( ClassNotFoundException exc) {
        gui.error( "Errore nel prelievo del risultato" );
      }
    }
  }

 /** -----------------------------
  * analizzo l'insieme degli attributi da selezionare (passato dalla
  * classe AttributesSelect) e vedo la presenza di attributi
  * aggregati: cio\' significa che per ogni link che appartiene al
  * path di un attributo aggregato, devono venir inclusi anche il
  * nome e l'identificatore di ogni classe intermedia:
  * es. per Costo->Viaggio->TipoAbbonamento->Nome, devo includere
  * Costo->Viaggio e Costo->Viaggio->TipoAbbonamento.id e .nome
  */
  ArrayList analyzeAttributes(ArrayList select) {
    ModelComponent mc;
    HashMap names = new HashMap();
    ArrayList ids = new ArrayList();
    ArrayList attrs = (ArrayList) select.clone();
    Collections.sort(attrs, new VariableComparator());
    String q;
    ArrayList res = new ArrayList();

    for (int i = 0; i < attrs.size(); i++) {
      q = (String) attrs.get(i);
      String path = q.substring(0,q.lastIndexOf('.'));
      String att = q.substring(q.lastIndexOf('.') + 1);
      if (!names.containsKey(path.toUpperCase())) {
        mc = getComponent(q);
        names.put(path.toUpperCase(), mc);
        Iterator iter = mc.getAllIdentifiers();
        while (iter.hasNext()) {
          String id = (String) iter.next();
          res.add(path.toUpperCase() +"."+ id.toUpperCase());
        }
      }
      if( !res.contains(q.toUpperCase()) )
        res.add(q.toUpperCase());
    }
    return res;

  }

 /** -----------------------------
  * costruisco la query corrispondente all'insieme di scelte
  * dell'utente
  */
  LanguageCommand buildQuery(String startingClass, ArrayList attrs, String where) throws ParseException {

    LanguageCommand res = new LanguageCommand();
    res.addToFrom(startingClass, startingClass, true);
    if (!where.equals("")) {
      WhereParser parser = new WhereParser(where);
      res.setWhere(parser.parse());
      attrs.addAll(parser.getAttributes());
    }
    ArrayList list = analyzeAttributes(attrs);
    String s;
    for (int i = 0; i < list.size(); i++) {
      s = (String) list.get(i);
      res.addToTarget(new Variable(s.substring(0, s.indexOf('.')), s.substring(s.indexOf('.') + 1)));
    }
    return res;
  }

 /** -----------------------------
  * invio al server l'interrogazione, aspetto il risultato quindi lo
  * mando al browser di risultato
  */
  void doQuery(LanguageCommand j) {
    Object r;
    try { 
    System.out.println(" 1  ");
      ostream.writeObject(new UserCommand("query", (Object) j));
    System.out.println(" 1  ");
      r = istream.readObject();
      if( r instanceof Exception )
        gui.error("Errore: "+ ((Exception) r).getMessage() );

    System.out.println(" 1  ");
      if( r instanceof DataModelInstance ) {
        System.out.println(" 1  ");
        ResultBrowser browser = new ResultBrowser(gui, true);
        browser.setResult((DataModelInstance) r);
        browser.show();
      }
    } catch (IOException exc) {
      gui.error("Errore di comunicazione col server (IOException)");
    } catch (ClassNotFoundException exc) {
      gui.error("Errore di comunicazione col server (ClassNotFoundException)");
    }
  }

 /** -----------------------------
  * vado a cercare la componente del modello (classe o link) rappresentata da un dato path 
  */
  public ModelComponent getComponent(String path) {

    ModelComponent mc;
    String path2;
    int n;
    n = path.indexOf('.');
    String name = path.substring(0, n);
    mc = model.getComponent(name);
    path2 = path.substring(n + 1);
    while (path2.indexOf('.') != -1) {
      n = path2.indexOf('.');
      mc = ((LinkAttribute) mc.getAttribute(path2.substring(0, n))).getLink();
      path2 = path2.substring(n + 1);
    }
    return mc;
  }

 /** -----------------------------
  * fa apparire la sequenza di dialogi necessaria a costruire come
  * risultato un LanguageCommand. Termina quando ha tutte le informazioni
  * necessarie all'interrogazione.
  */
  LanguageCommand getQuery(int steps) throws ParseException {

    MDRDialog diag[] = new MDRDialog[steps];
    //  per evitare di scrivere solo numeri all'interno del codice,
    // rappresento anche il passo su cui mi trovo
    final int CLASS_DIAGLOG = 1,
               ATTR_DIAGLOG =2,
               WHERE_DIAGLOG = 3,
               INTERVAL_DIAGLOG = 4;

 /* costruisco le varie finestrelle di dialogo che dovro' mostrare */
    ClassSelect cs = new ClassSelect(gui, true);
    diag[CLASS_DIAGLOG - 1] = cs;
    Iterator iter;
    ArrayList ids = new ArrayList();
    iter = model.getComponents();
    while (iter.hasNext())
      ids.add(((ModelComponent) iter.next()).getName());
    cs.setClasses(ids);
    AttributesSelect ats = new AttributesSelect(gui, true);
    diag[ATTR_DIAGLOG - 1] = ats;
    WhereDialog wd = new WhereDialog(gui, true);
    diag[WHERE_DIAGLOG - 1] = wd;
    if (steps == INTERVAL_DIAGLOG) diag[INTERVAL_DIAGLOG - 1] = new IntervalDialog(gui, true);

 /* ora eseguo un ciclo in cui faccio apparire queste finestrelle di dialogo: ogni volta
  che premo back torno al dialogo precedente (e ad avanti al dialogo successivo);
  se arrivo all'ultimo dialogo e premo ok, esco e metto i risultati all'interno di un
  LanguageCommand .
  */
    int cp = 1, cart = 0;
    while ((cp <= steps) && (cart == 0)) {
      diag[cp - 1].show();
      if (diag[cp - 1].isOk()) { // se premuto ok, passo al dialogo successivo
        cp++;
        switch (cp) { // aggiorno i valori giusti in quelli successivi
          case ATTR_DIAGLOG:
            {
              ClassSelect cs2 = (ClassSelect) diag[CLASS_DIAGLOG - 1];
              AttributesSelect ats2 = (AttributesSelect) diag[ATTR_DIAGLOG - 1];
              ats2.setStartingClass(model.getComponent(cs2.getSelectedClass()));
              break;
            }
          case WHERE_DIAGLOG:
            {
              ClassSelect cs2 = (ClassSelect) diag[CLASS_DIAGLOG - 1];
              WhereDialog wd2 = (WhereDialog) diag[WHERE_DIAGLOG - 1];
              wd2.setStartingClass(model.getComponent(cs2.getSelectedClass()));
              break;
            }
          case INTERVAL_DIAGLOG + 1: // e' appena stata letta la where e ora sono al messaggio di uscita
            if (steps == INTERVAL_DIAGLOG) {
              IntervalDialog id = (IntervalDialog) diag[INTERVAL_DIAGLOG - 1];
              interval = id.getInterval();
            }
          }
        } else if (diag[cp - 1].isBack()) { // se premuto back, devo tornare al dialogo precedente
          cp = cp - 1;
        } else {                     // in caso contrario si e' premuto un "cancel" qualsiasi: esco
          cart = 1;
        }
      }
      if (cart != 0)
        return null;
      return buildQuery(cs.getSelectedClass(), ats.getSelectedAttributes(), wd.getWhere());
    }

 /** -----------------------------
  *
  * prelevo le informazioni da attribuire alla nuova interrogazione
  * dal server
  */
    public synchronized void itemStateChanged(ItemEvent ev) {
      String selected;

      if (gui.isModel(ev.getItemSelectable())) {
        if (!gui.getModel().equals(" ")) {
          System.out.println("1");
          try {
            ostream.writeObject(new UserCommand("changeModel", (Object) gui.getModel()));
            System.out.println("1");
            ostream.flush(); // ora chiedo il modello
            model = (DataModel) istream.readObject();
            System.out.println("1");
            subscribedQueries = (ArrayList) istream.readObject();
            System.out.println("1");
          } catch (IOException exc) {
            System.out.println("E");
            gui.message("Non riesco a cambiare il modello");
            return;
          } catch (ClassNotFoundException exc) {
            System.out.println("E");
            gui.message("Non riesco a cambiare il modello");
            return;
          }
        System.out.println("1");
          for (int i = 0; i < subscribedQueries.size(); i++) {
            System.out.println("A");
            QueryStateCompact si = (QueryStateCompact) subscribedQueries.get(i);
            gui.addSubscribedQuery(si.isUpdated(), false, si.getQuery());
          }
        System.out.println("1");
          // ora cerco di capire se ci sono state interrogazioni
          // attivate dal cambiamento del modello, anche se lascio
          // la decisione all'utente se aggiornare o meno queste query
          if(subscribedQueries.size() > 0 ) {
            gui.message( "Seleziona le query da aggiornare e premi il bottone Aggiorna" );
          } else {
            try {
      System.out.println("1");
              ostream.writeObject(new UserCommand("updateprofile", (Object) new ArrayList()));
              updated = true;
      System.out.println("1");
              gui.message("");
              gui.activate();
            } catch (IOException exc) {
              gui.error("Errore di comunicazione col server (IOException in itemStateChanged )"); 
            }
          }
        }
      } else if (gui.isQuery(ev.getItemSelectable())) {
        if (ev.getStateChange() == ItemEvent.SELECTED) {
      // se non ho prima aggiornato, deve essere impossibile la scelta
          if (!updated)
            return;
          selected = gui.getSelectedQuery();
          int index = gui.getSelectedIndex();
     // se la condizione e\' soddisfatta, occorre attivare il bottone del
     // risultato, cos\' come quello di rimozione, in ogni caso
          if (selected.startsWith("*")) { 
            gui.activeResult();
          }
          gui.activeRemove(); // se la query appena selezionata e' non aggiornabile, l'abilito a comunque poterla rimuovere
        }
      }
    }
    
    public static void main(String args[]) {
      (new MDRClient()).run();
    }

    public void quit() {
      quitWith(0);
    }

    private void quitWith(int status) {
      try {
        if (istream != null) istream.close();
        if (ostream != null) ostream.close();
        if (sock != null) sock.close();
      } catch (IOException exc) {}
      gui.quit();
      System.exit(status);
    }

    public void run() {
      addedQueries = new ArrayList();
      removedQueries = new ArrayList();
      exit = new semaforo();
      host = new Host2Dialog(this);
      host.show();
      exit.unset();
      gui = new ClientGUI(this);
      gui.show();
      gui.message("Mi sto connettendo al server...");
      try {
        sock = new Socket(InetAddress.getByName(hostName), hostPort);
        OutputStream os = sock.getOutputStream();
        ostream = new ObjectOutputStream(os);
      } catch (IOException exc) {
        gui.error("Impossibile stabilire una connessione col server");
        quitWith(1);
      }
      gui.message("Connessione effettuata");
      exit = new semaforo();
      login = new LoginDialog(this);
      login.show();
      exit.unset();
      try {
        gui.message("Invio dati di autenticazione");
        ostream.writeObject(userName);
        ostream.writeObject(userPassword);
        ostream.flush();
        InputStream is = sock.getInputStream();
        istream = new ObjectInputStream(is);
        String aut = (String) istream.readObject();
        if (aut.equals("Ok")) {
          gui.message("Autenticazione accettata");
        } else {
          gui.error("L'utente non e' autorizzato ad utilizzare il sistema");
          quitWith(2);
        }
        gui.message("Richiedo la lista dei modelli");
        ostream.writeObject(new UserCommand("getModels", null));
        ostream.flush();
        models = (ArrayList) istream.readObject();
        models.add(0, " ");
        gui.setModels(models);
        gui.message("Lista ottenuta, scegli un modello");
        exit = new semaforo();
        exit.unset();
        ostream.writeObject(new UserCommand("quit", null));
        ostream.flush();
        quit();
      } catch (IOException exc) {
        exc.printStackTrace();
        quitWith(1);
      } catch (ClassNotFoundException exc) {
        exc.printStackTrace();
        quitWith(1);
      }
    }

    boolean subscribeQuery(LanguageCommand query, long interval) {
      try {
        ostream.writeObject(new UserCommand("subscribe", new Object[] {query, new Long(interval)}));
        return true;
      } catch (IOException exc) {
          gui.error("Errore di comunicazione con il server");
          return false;
      }
    }

  }
