package MDR.resource;

import MDR.language.LanguageCommand;
import MDR.utils.Ticket;

import java.io.Serializable;

/*
 * Una versione estesa della classe ResourceCommand, contenente un field in piu`:
 * la risorsa destinataria.
 */

public class ExtendedResourceCommand extends ResourceCommand implements Serializable
{
	/**
	 * Name of the destination resource; the rest of the command is kept by ResourceCommand.
	 */
	String resource;
	public ExtendedResourceCommand(String command, LanguageCommand query, QueryResultListener receiver, Ticket ticket, String resource, Object[] extra)
	{
		super(command, query, receiver, ticket, extra);
		this.resource = resource;
	}

	public String getResource()
	{
		return resource;
	}
}
