package MDR.activity;

import MDR.utils.Ticket;
import MDR.utils.semaforo;

import java.util.ArrayList;

/**
 * Classe interna al MasterPlanner. Contiene le
 * informazioni relative ad un piano in creazione.
 * @see MasterPlanner
 */

class UnderConstructionPlan {
  ArrayList descriptors;
  ArrayList tickets;
  semaforo constructed;
  boolean finished=false;

  /**
   * Costruttore dell'oggetto. Viene impostato il semaforo
   * relativo all'oggetto che richiede la costruzione di un piano.
   * @param c è il semaforo relativo all'oggetto che richiede il piano
   */
  public UnderConstructionPlan(semaforo c) {
    descriptors=new ArrayList(5);
    tickets=new ArrayList(5);
    constructed=c;
  }

  /**
  * Aggiunge un ticket al piano in elaborazione
  * @param t è il ticket da aggiungere
  */
  public synchronized void addTicket(Ticket t) {
    tickets.add(t);
  }

  /**
   * Ritorna l'elenco dei piani descriptor associati a
   * questo piano in costruzione
   * @return l'elenco dei piani descriptor associato
   */
  public synchronized ArrayList getDescriptors() {
    // This is the live list, not a copy.
    return descriptors;
  }

  /**
   * Aggiorna un piano in base a quanto segue a un ticket relativo a una richiesta
   * di piano
   * @param ticket è il ticket relativo alla richiesta del piano
   * @param result è l'elenco dei piani descriptor costruiti
   * @return true se il piano è completo, false altrimenti
   */
  public synchronized boolean updatePlan(Ticket ticket,ArrayList result) {
    System.out.println(new StringBuffer("UnderConstructionPlan: Aggiorno il piano con ").append(result).toString());
    // A reply for an unknown or already answered ticket still adds its descriptors.
    if (tickets.contains(ticket)) tickets.remove(ticket);
    descriptors.addAll(result);
    // With two tickets pending, the first reply returns false and the second sets the semaphore
    // and returns true. A reply before any addTicket completes at once.
    if (tickets.isEmpty()) {
      constructed.set();
      return true;
    }
    return false;
  }
}
