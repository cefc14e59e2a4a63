package MDR.activity;

import MDR.datamodel.DataModelInstance;
import MDR.resource.QueryResultEvent;
import MDR.resource.QueryResultListener;
import MDR.utils.GenericResult;
import MDR.utils.ObjectID;
import MDR.utils.Ticket;

import SOMA.agent.AgentSystem;
import SOMA.agent.Message;
import SOMA.naming.AgentID;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe che rappresenta l'oggetto in grado di ricevere i risultati
 * di una esecuzione di query da parte di un gestore di esecuzione
 * @see QueryResultEvent
 * @see QueryResultListener
 * @see ResultInterface
 * @see PartialResult
 */
public class ResultListener implements QueryResultListener,ResultInterface {
  //Struttura che contiene i risultati per ogni ticket
  Map results;
  //Struttura per trovare il receiver del risultato dato un ticket
  Map receivers;
  //ID dell'oggetto main
  AgentID main;
  //ID dell'oggetto in esame
  ObjectID myID;
  //Agent System a cui l'oggetto appartiene
  AgentSystem asys;

  /**
   * Metodo per costruire un oggetto in grado di ricevere dei messaggi sulla
   * valutazione di una query
   * @param a è il sistema ad agenti su cui si vuole lavorare
   * @param me è l'id dell'oggetto principale
   */
  public ResultListener(AgentSystem a,AgentID me){
    // Both maps are synchronized because updateResult writes while other threads register
    // receivers and read results.
    results=Collections.synchronizedMap(new HashMap(50));
    receivers=Collections.synchronizedMap(new HashMap(50));
    asys=a;
    main=me;
  }

  /**
   * Metodo per aggiungere un destinatario per un risultato
   * @param t ticket a cui si riferisce il risultato
   * @param a è l'id dell'oggetto che necessita del risultato
   */
  public void addReceiver(Ticket t,AgentID a) {
    // Register the receiver before the first event for the ticket, since each event looks it up
    // anew.
    receivers.put(t,a);
  }

  /**
   * Metodo offerto per ottenere l'istanza che contiene il risultato
   * di una query a cui non si può modificare l'istanza stessa
   * @param t ticket relativo al comando di esecuzione della query
   * @return l'istanza risultato della query
   */
  public DataModelInstance getResult(Ticket t) throws QueryException {
    // Only data results are ever stored, so an unknown, removed or failed ticket throws a
    // QueryException with a null message.
    Object o=results.get(t);
    if (o instanceof DataModelInstance) return (DataModelInstance)o;
    else throw new QueryException((String)o);
  }

  /**
   * Metodo per rimuovere il risultato relativo a un ticket
   * @param t ticket da rimuovere
   */
  public void remove(Ticket t) {
    results.remove(t);
  }

  /**
   * Imposta l'id dell'oggetto corrente
   * @param o è l'id dell'oggetto
   */
  public void setID(ObjectID o) {
    myID=o;
  }

  /**
  * Metodo utilizzato per aggiornare una richiesta di query
  * @param event l'evento di aggiornamento del risultato di esecuzione della query
  * @see MDR.resource.GenericQueryExecutor
  */
  public void updateResult(QueryResultEvent event) {
    Ticket ticket=event.getTicket();
    if (event.isData()) {
      DataModelInstance dmi=event.getResult();
      // The result is stored before the reply goes out, so a receiver reacting to it finds it.
      // Later data for the same ticket replace it.
      results.put(ticket,dmi);
      //Messaggio di risposta
        PartialResult pr=new PartialResult(dmi.getSize(),myID,asys.getPlaceID());
      asys.sendMessage(new Message(new GenericResult(ticket,pr),
            main,
            (AgentID)receivers.get(ticket)));

    }
    else if (!event.isAck()){
      AgentID a=(AgentID)receivers.get(ticket);
      asys.sendMessage(new Message(new GenericResult(ticket,
          event.getDescription()),main,(AgentID)receivers.get(ticket)));
    }
  }
}
