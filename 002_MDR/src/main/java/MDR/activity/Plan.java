package MDR.activity;

import MDR.utils.ObjectID;
import MDR.utils.Ticket;
import MDR.utils.semaforo;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.util.Iterator;

/******
 * Plan
 *
 * Interfaccia della classe Plan
 *
 *****/

public interface Plan
{	
	/** Effettua il piano di esecuzione
	*
	* @return semaforo Crea un semaforo di controllo
	*/
	public semaforo doPlan();
	
	/** Ritorna il ticket di controllo del piano
	*
	* @return Ticket
	 */
	public Ticket getTicket();
	/** Ritorna l'agente allocato per l'esecuzione
	*
	* @return AgentID
	 */
	public AgentID getAgent();
	/** Indica se il piano presenta un errore
	*
	* @return boolean
	 */
	public boolean isError();
	/** Ritorna il tipo di errore
	*
	* @return String
	 */
	public String getError(); 
	/** Ritorna il costo del piano
	*
	* @return Integer
	 */
	public Integer getResultCost();
	/** Ritorna l'id dell'interfaccia
	*
	 */
	public ObjectID getResultInterface();
	/** Ritorna l'id del place
	*
	 */
	public PlaceID getResultLocation();
	/** Ritorna una chiave di un iteratore da usare per le unioni con un altro piano
	*
	* @return Iterator
	 */
	public Iterator getFromJoins();
	/** Ritorna una chiave di un iteratore per le unioni con gli altri piani
	*
	* @return Iterator
	 */
	public Iterator getToJoins();
	/** Imposta l'agente allocato per eseguire il piano
	*
	* @param id AgentID
	 */
	public void setAgent(AgentID id);
	/** Imposta il Ticket per il controllo del piano
	*
	* @param t Ticket
	 */
	public void setTicket(Ticket t);
	/** Operazioni di inizializzazione
	*
	 */
	public void init();
	/** Operazioni di chiusura
	*
	 */
	public void quit();
}
