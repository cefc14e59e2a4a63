package MDR.activity;

import MDR.language.LanguageCommand;

/******
 * Planner
 *
 * Interfaccia da implementare per poter dialogare con il Query Manager
 *
 *****/

public interface Planner
{
	/** Implementa questo metodo per costruire il piano dalla query
  *
  * @param query LanguageCommand
  * @return Plan
  */
  Plan createPlan(LanguageCommand query) throws PlannerException;
}
