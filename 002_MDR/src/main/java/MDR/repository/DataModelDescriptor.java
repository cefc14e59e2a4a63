package MDR.repository;

import MDR.utils.ObjectDescriptor;

import java.io.Serializable;

/* ---------------------------------------------------------------------- */
public class DataModelDescriptor implements ObjectDescriptor, Serializable {

	/* ------ Attributi ------ */
	/* name: il nome del modello dei dati */
	String name;


	/* ------ Metodi ------ */
	/** Costruttore */
	public DataModelDescriptor (String name) {
		this.name = name;
	}


	/** Restituisce il nome dell'oggetto */
	public String getName() {
		return name;
	}


	/** Verifica (case insensitive) se il nome dell'oggetto corrisponde a quello
	 * specificato; il nome "*" corrisponde a qualsiasi modello */
	public boolean matches(ObjectDescriptor d) {

		if (!(d instanceof DataModelDescriptor))
			return false;

		// Only this descriptor's name is tested for "*". A query named "*" matches every data
		// model, but a stored "*" matches only a query also named "*".
		if (name.equals("*"))
			return true;

		return name.toUpperCase().equals(((DataModelDescriptor) d).getName().toUpperCase());

	}

}
