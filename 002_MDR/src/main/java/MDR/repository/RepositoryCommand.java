package MDR.repository;

import MDR.utils.GenericCommand;
import MDR.utils.ObjectDescriptor;

import java.io.Serializable;

/* ---------------------------------------------------------------------- */
public class RepositoryCommand extends GenericCommand implements Serializable {
	

	/* ------ Attributi ------ */
	/* name: il nome del comando da eseguire
	 * description: il descrittore dell'oggetto su cui va eseguito il comando
	 * object: l'oggetto su cui va eseguito il comando */
	String name;
	/**
	 * doCommand reads the name ignoring case. REGISTER uses description and object, LOOKUP only
	 * description, and UNREGISTER only object, which must be the Ticket.
	 */
	ObjectDescriptor description;
	Object object;


	/* ------ Metodi ------ */
	/** Costruttore */
	public RepositoryCommand (String name, ObjectDescriptor description, Object object) {
		this.name = name;
		this.description = description;
		this.object = object;
	}


	/** Restituisce il descrittore dell'oggetto su cui va eseguito il comando */
	public ObjectDescriptor getDescription () {
		return description;
	}


	/** Restituisce il nome del comando */
	public String getName () {
		return name;
	}


	/** Restituisce l'oggetto su cui va eseguito il comando */
	public Object getObject () {
		return object;
	}

}
