package MDR.activity;

import MDR.datamodel.DataModelInstance;
import MDR.language.LanguageCommand;
import MDR.resource.QueryExecutor;
import MDR.resource.QueryResultListener;
import MDR.resource.Subscription;
import MDR.utils.Ticket;

/**
 * Classe che rappresenta lo stato di una query che è stata già inviata
 * alla risorsa
 * @see Subscription
 */
public class QueryState implements QueryExecutor{
  //Query eseguita sulla risorsa
  LanguageCommand query;
  //Piano di esecuzione per la query
  Plan plan;
  //Indica se il risultato della query è in aggiornamento
  boolean updating=false;
  //Struttura che contiene i sottoscrittori su cui notificare le variazioni di
  //risultato della query
  Subscription subscribers;
  //Oggetto utilizzato per eseguire la query ed ottenere un risultato
  ActivityExecutor executor;
  //Risultato della query
  Object result=null;
  //Ultimo aggiornamento del piano in millisecondi
  long planUpdateTime=-1;
  //Massimo tempo entro il quale il piano è considerabile valido
  static long planUpdateInterval=60000;

  /**
   * Metodo per costruire l'oggetto che contiene lo stato della query
   * relativamente alla risorsa
   * @param q è la query da associare
   * @param ae è l'oggetto che esegue la query sulla risorsa
   */
  public QueryState(LanguageCommand q,ActivityExecutor ae) {
    query=q;
    plan=null;
    executor=ae;
    // The subscription is given this state as its query executor.
    subscribers=new Subscription(this);
  }

  /**
   * Metodo chiamato da un oggetto che vuole essere aggiornato sull'andamento
   * del risultato per la stessa query
   * @param subscriber oggetto QueryResultListener da aggiornare
   * @param interval intervallo di tempo (in millisecondi) entro il quale il sottoscrittore
   * è in attesa di ricevere nuovi aggiornamenti
   * @param t ticket all'esecuzione di sottoscrizione
   * @see QueryResultListener
   */
  public void addSubscriber(QueryResultListener subscriber,Long interval,Ticket t) {
    subscribers.addSubscriber(subscriber,interval,t);
  }

  /**
   * Clone dell'oggetto query state
   * @return il clone dell'oggetto (non implementato)
   */
  public Object clone() {
    return null;
  }

  /**
   * Metodo sincronizzato che ritorna il risultato di esecuzione della query
   * @return il risultato della query
   */
  public synchronized Object executeQuery() {
    // An update starts only when there is no result and none is running; the call then blocks in
    // getResult until one arrives.
    if (result==null && !updating) update();
    return getResult();
  }

  /**
   * Metodo sincronizzato per ottenere il piano relativo alla query
   * @return il piano relativo alla query
   */
  public synchronized Plan getPlan() {
    return plan;
  }

  /**
   * Metodo sincronizzato per ottenere la query
   * @return la query
   */
  public synchronized LanguageCommand getQuery() {
    return query;
  }

  /**
   * Metodo sincronizzato per ottenere il risultato della query
   * @return il risultato della query
   */
  public synchronized Object getResult() {
    // wait() releases the lock so setResult can get in. An interruption ends the wait and returns
    // null with the interrupt flag kept; otherwise a null result keeps callers waiting.
    while (result==null) {
      try{wait();}catch (InterruptedException e) {Thread.currentThread().interrupt(); return null;}
    }
    if (result instanceof DataModelInstance){
      // A data result is handed out as a clone so callers cannot change the stored one; other
      // results are shared.
      return ((DataModelInstance)result).clone();
    }
    else return result;
  }

  /**
   * Metodo che indica il numero di sottoscrittori presenti
   * @return il numero di sottoscrittori
   */
  public int getSubscribersCount() {
    return subscribers.getSubscribersCount();
  }

  /**
   * Metodo per ottenere l'aggiornamento totale dei sottoscrittori
   * @return l'aggiornamento totale
   */
  public long getUpdateInterval() {
    return subscribers.recalcUpdateInterval();
  }

  /**
   * Metodo per verificare se ci sono sottoscrittori
   * @return true se non è richiesto l'aggiornamento del risultato
   * per la query, false altrimenti
   */
  public boolean isEmpty() {
    return subscribers.isEmpty();
  }

  /**
   * Metodo sincronizzato per sapere se il piano necessita di un aggiornamento
   * @return true se il piano necessita di un aggiornamento, false altrimenti
   */
  public synchronized boolean planIsObsolete() {
    // A negative planUpdateTime means no plan was ever set. With the 60000 ms interval, a plan set
    // at time t is obsolete from t+60001.
    if (planUpdateTime<0 || (System.currentTimeMillis()-planUpdateTime)>planUpdateInterval) return true;
    else return false;
  }

  /**
   * Metodo eseguito in fase di deregistrazione di una agente response container
   * usato dal LNS per cancellare l'utilizzo della risorsa
   * @see QueryResultListener
   */
  public void quit() {
    subscribers.quit();
  }

  /**
   * Metodo utilizzato da un sottoscrittore ai risultati di esecuzione della query
   * che richiede di eliminare il suo ticket dalla lista dei ticket validi
   * per l'esecuzione della query richiesta
   * @param ticket è il ticket relativo all'esecuzione
   * @see Ticket
   */
  public void removeSubscriber(Ticket ticket) {
    subscribers.removeSubscriber(ticket);
  }

  /**
   * Metodo sincronizzato che imposta un nuovo piano
   * @param p è il nuovo piano da aggiungere
   */
  public synchronized void setPlan(Plan p) {
    plan=p;
    // Setting a plan restarts its validity window.
    planUpdateTime=System.currentTimeMillis();
  }

  /**
   * Metodo da implementare per impostare una query
   * @param q query da impostare
   */
  public void setQuery(LanguageCommand q) {
  }

  /**
   * Metodo sincronizzato che imposta il risultato di esecuzione della query
   * @param res è il risultato da impostare
   */
  public synchronized void setResult(Object res) {
    // updating is cleared before waking waiters, so a later executeQuery with a null result can
    // start a new update.
    updating=false;
    result=res;
    notifyAll();
  }

  /**
   * Metodo sincronizzato che esegue una query predisponendo tutti i parametri
   * all'esecuzione
   */
  public synchronized void update() {
    updating=true;
    // Each update runs on a fresh clone of the executor started as its own thread; the clone must
    // be a Thread or the cast fails.
    ActivityExecutor naef=(ActivityExecutor)executor.clone();
    naef.setQueryState(this);
    ((Thread)naef).start();
  }
}
