package MDR.activity;

import MDR.repository.ResourceDescriptor;
import MDR.utils.GenericCommand;

import java.io.Serializable;

/******
 * PlannerCommand
 *
 * Comando generico tra pianificatori
 *
 *****/

public class PlannerCommand extends GenericCommand implements Serializable
{
	/// Query fatta all'agente remoto
	ResourceDescriptor query;
	
	/** Costruttore
	*
	* @param query Query
	*/
	public PlannerCommand(ResourceDescriptor query)
	{ this.query = query; }

	/** Ritorna la query
	*
	* @return Query
	 */
	public ResourceDescriptor getQuery()
	{ return query; }
}
