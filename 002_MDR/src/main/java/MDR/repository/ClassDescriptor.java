package MDR.repository;

import MDR.language.LangExpr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/* ---------------------------------------------------------------------- */
class ClassDescriptor implements Serializable {


	/* ------ Attributi ------ */
	/* attributes: l'insieme degli attributi di classe contenuto nel descrittore. */
	HashSet attributes;

	/* constraints: i vincoli di classe contenuti nel descrittore */
	ArrayList constraints;


	/* ------ Metodi ------ */
	/** Costruttore */
	public ClassDescriptor () {
		attributes = new HashSet();
		constraints = new ArrayList(5);
	}


	/** Aggiunge un attributo a quelli gia' presenti nel descrittore */
	public void addAttribute (String newClass) {
		// Attribute names keep their case. Adding a name already in the set leaves it unchanged.
		attributes.add(newClass);
	}


	/** Aggiunge un nuovo vincolo a quelli gia' presenti nel descrittore */
	public void addConstraint (LangExpr newConstr) {
		constraints.add(newConstr);
	}



	/** Crea e restituisce una copia del descrittore di classe */
	public Object clone () {

		// The copy gets its own set and list, but the LangExpr constraints inside are the same
		// objects as in this descriptor.
		ClassDescriptor newObj = new ClassDescriptor();
		newObj.attributes.addAll(this.attributes);
		newObj.constraints.addAll(this.constraints);

		return newObj;

	}


	/** Restituisce l'insieme degli attributi contenuti nel descrittore di
	 * classe */
	public Set getAllAttributes () {
		// Returns the live set, not a copy, so a caller that modifies it changes this descriptor.
		// getAllConstraints returns its list the same way.
		return attributes;
	}


	/** Restituisce i vincoli di classe contenuti nel descrittore */
	public List getAllConstraints () {
		return constraints;
	}


}
