package MDR.resource;

import MDR.language.LanguageCommand;

/*
 * questa interfaccia specifica quali metodi devono essere implementati dalla classe
 * di un oggetto in grado di eseguire query su una risorsa. 
 */

public interface QueryExecutor
{
	/**
	 * ResourceAgentPool clones one prototype for each new query, and each clone gets its own
	 * query.
	 */
	public Object clone();
	public Object executeQuery();
	public LanguageCommand getQuery();
	public Object getResult();
	public void setQuery(LanguageCommand query);
}
