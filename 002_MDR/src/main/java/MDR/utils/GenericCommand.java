package MDR.utils;

import java.io.Serializable;

/**
 * Base di tutti i comandi scambiati tra gli agenti MDR: porta il ticket con cui
 * la risposta viene ricondotta alla richiesta.
 */
public class GenericCommand implements Serializable {

	Ticket ticket;

	public GenericCommand() {
		ticket = null;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
}
