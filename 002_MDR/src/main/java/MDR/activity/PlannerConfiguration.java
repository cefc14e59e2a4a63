package MDR.activity;

import java.util.HashMap;

/******
 * PlannerConfiguration
 *
 * Dati usati in fase di creazione di un planner agent.
 *
 *****/

public class PlannerConfiguration
{  
  /// HashMap dei place da cui raccogliere i dati della query
  HashMap places = null;
  
  /** Costruttore
  *
  * @param places Tabella dei place
  */
  public PlannerConfiguration(HashMap places)
  { this.places = places; }

  /** Ritorna la lookup table dei place
  *
   */
  public HashMap getPlaces()
  { return places; }
}
