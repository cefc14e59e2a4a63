package MDR.activity;

import MDR.datamodel.DataModelInstance;
import MDR.utils.Ticket;

/**
 * Interfaccia relativa agli oggetti che sono in grado di restituire
 * i risultati di una esecuzione con una query
 * @see ResultListener
 * @see AgentBroker
 */

public interface ResultInterface {
  /**
   * Metodo per ottenere il risultato di una query eseguita
   * @param t ticket associato alla richiesta di esecuzione della query
   * @return istanza del risultato dell'esecuzione della query
   * @throws QueryException se il risultato dell'esecuzione della query
   * non esiste
   */
  DataModelInstance getResult(Ticket t) throws QueryException;

  /**
   * Metodo per rimuovere il risultato relativo ad un ticket specificato
   * @param t ticket da rimuovere
   */
  void remove(Ticket t);
}
