package MDR.repository;

import MDR.utils.ObjectDescriptor;

import java.io.Serializable;

/* ---------------------------------------------------------------------- */
public class ActivityDescriptor implements ObjectDescriptor, Serializable {
	

	/* ------ Attributi ------ */
	/* name: il nome dell'attivita' */
	String name;


	/* ------ Metodi ------- */
	/** Costruttore */
	public ActivityDescriptor (String name) {
		this.name = name;
	}


	/** Restituisce il nome dell'oggetto */
	public String getName () {
		return name;
	}


	/** Verifica (case insensitive) se il nome dell'oggetto corrisponde a quello
	 * specificato */
	public boolean matches (ObjectDescriptor d) {

		// A null or non-ActivityDescriptor argument never matches. Names compare ignoring case, so
		// "Build" matches "BUILD".
		if (!(d instanceof ActivityDescriptor))
			return false;

		return name.toUpperCase().equals(((ActivityDescriptor) d).getName().toUpperCase());

	}

}
