package MDR.repository;

import MDR.utils.ObjectDescriptor;

import java.io.Serializable;

/* ---------------------------------------------------------------------- */
public class ProfileDescriptor implements ObjectDescriptor, Serializable {


	/* ------ Attributi ------ */
	/* userName: il nome dell'utente
	 * modelName: il nome del modello dei dati */
	String userName, modelName;


	/* ------ Metodi ------ */
	/** Costruttore */
	public ProfileDescriptor (String userName, String modelName) {
		this.userName = userName;
		this.modelName = modelName;
	}


	/** Restituisce il nome dell'oggetto */
	public String getName () {
		// The name is "user.model", e.g. "u" and "m" give "u.m", and a null part appears as
		// "null". Matching compares only the joined text, so "a.b"+"c" matches "a"+"b.c".
		return new StringBuffer(String.valueOf(userName)).append(".").append(modelName).toString();
	}


	/** Verifica (case insensitive) se il nome dell'oggetto corrisponde a quello
	 * specificato */
	public boolean matches (ObjectDescriptor d) {

		if (!(d instanceof ProfileDescriptor))
			return false;

		return getName().toUpperCase().equals(((ProfileDescriptor) d).getName().toUpperCase());

	}

}
