package MDR.activity;

import MDR.utils.ObjectID;

import SOMA.naming.PlaceID;

/******
 * PartialResult
 *
 * Rappresenta un oggetto preso dal mobile database
 *
 *****/

public class PartialResult implements java.io.Serializable
{
  /**
   * cost is the number of objects to download. The three values are stored as given, without
   * checks.
   */
  int cost;
  ObjectID interfID;
  PlaceID agentPos;
  
  /** Costruttore
  *
  */
  public PartialResult(int cost, ObjectID id, PlaceID place)
  { this.cost = cost; interfID = id; agentPos = place; }
  
  /** Ritorna il costo del risultato, in altre parole il numero di oggetti da scaricare
  *
   */
  public int getResultCost()
  { return cost; }
  
  /** Ritorna l'id dell'interfaccia
  *
   */
  public ObjectID getResultInterface()
  { return interfID; }
  
  /** Ritorna la posizione dell'agente
  *
   */
  public PlaceID getResultLocation()
  { return agentPos; }
}
