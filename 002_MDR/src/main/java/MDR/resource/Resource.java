package MDR.resource;

import MDR.language.LanguageCommand;
import MDR.utils.Ticket;

/*
 * questa interfaccia specifica quali metodi devono essere implementati dalle classi che rappresentano
 * agenti realizzanti l'interfaccia dell'agente con le risorse
 */

public interface Resource
{
	public void doCommand(ResourceCommand command);
	public void doQuery(LanguageCommand query, QueryResultListener receiver, Ticket ticket);
	public void monitor();
	public void quit();
	public void subscribe(LanguageCommand query, QueryResultListener receiver, long interval, Ticket ticket);
	/**
	 * ticket identifies this request; subscriptionTicket is the one that came back as the source
	 * of the subscribe ACK.
	 */
	public void unsubscribe(QueryResultListener receiver, Ticket ticket, Ticket subscriptionTicket);
}
