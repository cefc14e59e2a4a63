package MDR.utils;

import SOMA.naming.AgentID;

/**
 * Implementations match each reply to its request by the ticket from getNewTicket.
 */
public interface MailController {
	
	/**
	 *Return the agent ID relative to this mail controller
	 */
	public AgentID getID();

        /**
	 *Return a new and unique ticket
	 */
	public Ticket getNewTicket();

        /**
	 *Stops the Mail controller
	 */
	public void quit();

        /**
	 *Send a message to an agent
	 */
	public void sendMessage(GenericCommand command,AgentID destAgentID,ResponseReceiver receiver);
}
