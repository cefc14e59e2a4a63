package MDR.repository;

import java.io.Serializable;

/* ---------------------------------------------------------------------- */
public class RepositoryException extends Exception implements Serializable {

	/* ------ Metodi ------ */
	/** Costruttore di default */
	public RepositoryException () {
		// Every refusal from the repository, for access, state or absence, arrives as this type.
		super();
	}


	/** Costruttore con stringa di caratteri */
	public RepositoryException (String s) {
		super(s);
	}

}
