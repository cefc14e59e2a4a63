package MDR.activity;

import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.ResponseReceiver;
import MDR.utils.semaforo;

import SOMA.agent.Message;
import SOMA.naming.PlaceID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classe interna al MasterPlanner. Rappresenta un'unione fra i risultati
 * ottenuti dall'esecuzione di più sottopiani.
 * @see MasterPlanner
 */

public class UnionPlan
    extends AbstractPlan
    implements Serializable, Runnable, ResponseReceiver {
  //Lista dei sottopiani necessari all'esecuzione dell'unione
  ArrayList subPlans;
  //Lista dei risultati parziali forniti dai sottopiani
  ArrayList partialResults;
  //Lista dei join dell'ultima componente del from dei sottopiani
  ArrayList fromJoinsList;
  //Lista dei join della prima componente del target dei sottopiani
  ArrayList toJoinsList;
  //Quantità di risorse occupate
  Integer resultCost;
  //PlaceID del LNS che contiene il risultato dell'esecuzione
  PlaceID loc;
  //Nome dell'interfaccia che rappresenta il risultato dell'esecuzione
  ObjectID interf;

  /**
   * Costruttore dell'oggetto. Crea un piano per unire più risultati di
   * esecuzione di query.
   */
  public UnionPlan() {
    subPlans = new ArrayList(5);
    fromJoinsList = new ArrayList(5);
    toJoinsList = new ArrayList(5);
  }

  /**
   * Aggiunge un sottopiano all'insieme di piani da unire.
   * @param p è il sottopiano da aggiungere
   */
  public void addSubPlan(Plan p) {
    // Join lists are copied when the sub-plan is added; joins it gains later are not seen, and
    // duplicates across sub-plans are kept.
    Iterator iter = p.getFromJoins();
    while (iter.hasNext()) {
      fromJoinsList.add(iter.next());
    }
    iter = p.getToJoins();
    while (iter.hasNext()) {
      toJoinsList.add(iter.next());
    }
    subPlans.add(p);
  }

  /**
   * Metodo utilizzato per predisporre il piano all'esecuzione.
   * Il metodo verifica che il piano non sia già stato preparato e controlla i
   * prerequisiti alla richiesta di esecuzione del piano.
   * <BR>Se ci sono tutti i prerequisiti alla attivazione del piano, il piano esegue
   * i sottopiani da cui è composto.
   */
  public semaforo doPlan() {
    semaforo ris = super.doPlan();
    // A non-null semaphore means the plan was already prepared, so no second thread is started.
    if (ris != null) {
      return ris;
    }
    // The sub-plans run on a separate thread so the caller gets the semaphore at once.
    Thread t = new Thread(this);
    t.start();
    return getSemaforo();
  }

  /**
   * Ritorna un iteratore sulla lista dei join dell'ultima componente
   * del from
   * @return un iteratore sulla lista di join
   */
  public Iterator getFromJoins() {
    return fromJoinsList.iterator();
  }

  /**
   * Ritorna l'addetto alla ricezione della risposta
   * per conto del MasterPlanner
   * (in questo caso è se stesso)
   * @param msg è il messaggio con la risposta alla richiesta di azione
   */
  public synchronized void getResponse(Message msg) {
    Object o = msg.message;
    if (o instanceof GenericResult) {
      GenericResult gr = (GenericResult) o;
      if (gr.getObject() instanceof PartialResult) {
        PartialResult pr = (PartialResult) gr.getObject();
        resultCost = new Integer(pr.getResultCost());
        loc = pr.getResultLocation();
        interf = pr.getResultInterface();
      }
      else {
        setError("Impossibile eseguire l'unione");
      }
    }
    // finished() runs for every message, including errors and payloads that are not a
    // GenericResult.
    finished();
  }

  /**
   * Ritorna il costo in risorse dell'esecuzione
   * del piano
   * @return il costo in risorse
   */
  public synchronized Integer getResultCost() {
    return resultCost;
  }

  /**
   * Ritorna l'iteratore sulla lista dei join della prima
   * componente del target
   * @return un iteratore sull'elenco dei join
   */
  public Iterator getToJoins() {
    return toJoinsList.iterator();
  }

  /**
   * Esegue l'inizializzazione del piano
   */
  public void init() {
    // Init and quit reach every sub-plan after the union itself.
    super.init();
    for (Iterator iter = subPlans.iterator(); iter.hasNext(); ) {
      ( (Plan) iter.next()).init();
    }
  }

  /**
   * Esegue l'operazione di quit del piano e di tutti i sottopiani utilizzati
   */
  public void quit() {
    super.quit();
    for (Iterator iter = subPlans.iterator(); iter.hasNext(); ) {
      ( (Plan) iter.next()).quit();
    }
  }

  /**
   * Esegue l'unione
   */
  public void run() {
    //Attivo tutti i sottopiani dell'unione
    semaforo[] fine = new semaforo[subPlans.size()];
    // All sub-plans are started before any is awaited, so they run concurrently. Each doPlan must
    // return a semaphore for the wait below.
    for (int i = 0; i < subPlans.size(); i++) {
      fine[i] = ( (Plan) subPlans.get(i)).doPlan();
    }
    //Attendo il completamento di tutti i sottopiani
    for (int i = 0; i < subPlans.size(); i++) {
      fine[i].unset();
    }
    //Raccolgo tutti i risultati parziali
    partialResults = new ArrayList(subPlans.size());
    boolean err = false;
    // The first failed sub-plan stops collection; the partial results are the plans themselves.
    for (int i = 0; i < subPlans.size(); i++) {
      Plan p = (Plan) subPlans.get(i);
      if (p.isError()) {
        err = true;
        break;
      }
      partialResults.add(p);
    }
    if (!err) {
      // The union runs asynchronously with this plan as receiver and getResponse completes it.
      // With no sub-plans the list is empty and nothing is awaited.
      controller.doUnion(partialResults, this);
    }
    else {
      // On failure no union is requested, so the plan finishes here.
      setError("Impossibile eseguire l'unione");
      finished();
    }
  }

  /**
   * Ritorna l'iteratore sui sottopiani necessari all'esecuzione del piano
   * @return un iteratore sui sottopiani
   */
  public Iterator getSubPlans() {
    return subPlans.iterator();
  }

  /**
   * Ritorna l'interfaccia fornita dall'esecuzione di un piano
   * @return l'interfaccia fornita dall'esecuzione del piano
   */
  public synchronized ObjectID getResultInterface() {
    return interf;
  }

  /**
   * Ritorna la posizione in cui viene eseguito il piano
   * @return la posizione in cui viene eseguito il piano
   */
  public synchronized PlaceID getResultLocation() {
    return loc;
  }

  /**
   * Metodo utilizzato per gestire il toString su un piano
   * @return sintesi di quanto viene eseguito
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Eseguo l'unione tra: \n");
    for (int i = 0; i < subPlans.size(); i++) {
      sb.append( ( (Plan) subPlans.get(i)).toString());
    }
    return sb.toString();
  }
}
