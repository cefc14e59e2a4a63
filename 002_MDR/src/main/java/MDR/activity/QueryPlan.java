package MDR.activity;

import MDR.language.LanguageCommand;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.ResponseReceiver;
import MDR.utils.semaforo;

import SOMA.agent.Message;
import SOMA.naming.PlaceID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Classe interna al MasterPlanner. La classe rappresenta una
 * query in locale, sulla risorsa Resource
 * @see MasterPlanner
 */

public class QueryPlan extends AbstractPlan implements Serializable,ResponseReceiver{
  LanguageCommand query;
  HashMap joins;
  ArrayList fromJoinsList;
  ArrayList toJoinsList;
  PlaceID loc;
  String resourceName;
  String error=null;
  Integer resultCost=null;
  ObjectID interf;

  /**
  * Costruttore dell'oggetto.
  * @param q è la query da eseguire
  * @param loca è la PlaceID del locale Logical Name Server che conosce la risorsa su cui verrà eseguita la query
  * @param resource è il nome della risorsa su cui viene eseguita la query.
  * @param fromIterator è un iteratore sulla lista dei join dell'ultima componente
  *  del from
  * @param toIterator è un iteratore sulla lista dei join della prima componente
  *  del target
  */
  public QueryPlan(LanguageCommand q,PlaceID loca,String resource,
                   Iterator fromIterator,Iterator toIterator) {
    query=q;
    loc=loca;
    resourceName=resource;
    joins=new HashMap(5);
    fromJoinsList=new ArrayList(5);
    toJoinsList=new ArrayList(5);
    // Each from-join must hold at least two comma-separated tokens, or nextToken throws. The first
    // token is the key and the second the value: "x.l,X.l,Y" maps "x.l" to "X.l", and the third
    // token stays only in fromJoinsList. A repeated key overwrites the earlier value.
    while (fromIterator.hasNext()) {
      String fromJoin=(String)fromIterator.next();
      StringTokenizer st=new StringTokenizer(fromJoin,",");
      String key=null,value=null;
      key=st.nextToken().trim();
      value=st.nextToken().trim();
      joins.put(key,value);
      fromJoinsList.add(fromJoin);
    }
    while (toIterator.hasNext()) toJoinsList.add((String)toIterator.next());
  }

  /**
  * Metodo da utilizzare per predisporre il piano all'esecuzione.
  * Il metodo verifica che il piano non sia già stato preparato e controlla la presenza
  * del controller che stabilisce le modalità di esecuzione del piano.
  * <BR>Se ci sono tutti i prerequisiti alla attivazione del piano, il piano
  * effettua la query.
  */
  public semaforo doPlan() {
    // Without a controller nothing is prepared or sent, and the caller gets null instead of a
    // semaphore.
    if (controller==null) return null;
    // A non-null semaphore from the base class means the plan was already prepared, so the query
    // is not sent again.
    semaforo ris=super.doPlan();
    if (ris!=null) return ris;
    // The query runs asynchronously with this plan as receiver; getResponse later records the
    // outcome and calls finished().
    controller.doQuery(query,loc,resourceName,this);
    return getSemaforo();
  }

  /**
  * Verifica se due piani sono uguali.
  * I piani sono uguali se hanno la stessa query che viene eseguita sulla stessa risorsa
  * @param p è un altro piano
  * @return true se i due piani sono uguali, false altrimenti
  */
  public boolean equals(Plan p) {
    // This overloads rather than overrides Object.equals, so it applies only where the argument's
    // static type is Plan. Queries are compared by their text form.
    if (!(p instanceof QueryPlan)) return false;
    QueryPlan qp=(QueryPlan)p;
    String thisQuery=query.toString();
    String pQuery=qp.query.toString();
    return (thisQuery.equals(pQuery) && loc.equals(qp.loc) &&
            resourceName.equals(qp.resourceName));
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
   * Ritorna l'oggetto inviato dal LNS
   * che rappresenta l'interfaccia su cui viene eseguita la query
   * @return l'oggetto che rappresenta l'interfaccia della query
   */
  public synchronized ObjectID getResultInterface() {
    return interf;
  }

  /**
   * Ritorna la PlaceID del LNS che esegue la query
   * @return la PlaceID del LNS gestore della query
   */
  public synchronized PlaceID getResultLocation() {
    return loc;
  }

  /**
   * Ritorna l'addetto alla ricezione della risposta
   * per conto del MasterPlanner
   * (in questo caso è se stesso)
   * @param msg è il messaggio con la risposta alla richiesta di azione
   */
  public synchronized void getResponse(Message msg) {
    Object o=msg.message;
    if (o instanceof GenericResult) {
      GenericResult gr=(GenericResult)o;
      if (gr.getObject() instanceof PartialResult) {
        PartialResult pr=(PartialResult)gr.getObject();
        resultCost=new Integer(pr.getResultCost());
        // From here on loc names the place holding the result, not the server that knows the
        // resource, and equals and toString see the new value.
        loc=pr.getResultLocation();
        interf=pr.getResultInterface();
      }
      else setError("Errore di esecuzione della query");
    }
    // finished() runs for every message, even one that is not a GenericResult, which leaves
    // neither result nor error set.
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
   * Metodo utilizzato per gestire il toString su un piano
   */
  public String toString() {
    StringBuffer sb=new StringBuffer();
    sb.append(new StringBuffer("Eseguo query:\n").append(query).append(
        "su ").append(loc).append("(").append(resourceName).append(") ").
        toString());
    return sb.toString();
  }
}
