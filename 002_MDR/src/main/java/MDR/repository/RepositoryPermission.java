package MDR.repository;

import java.io.Serializable;
import java.security.BasicPermission;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.StringTokenizer;

/* ---------------------------------------------------------------------- */
public class RepositoryPermission extends BasicPermission implements Serializable {
	

	/* ------ Attributi ------ */
	private String objectName, actions;

	/* Maschere delle azioni */
	private static final int REGISTER = 1;
	private static final int LOOKUP = 2;
	private static final int CONTROL = 4;
	/**
	 * ALL and NONE both equal 0, and getMask has no token that sets ALL.
	 */
	private static final int ALL = 0;
	private static final int NONE = 0;
	private int mask;


	/* ------ Metodi ------ */
	/** Costruttore */
	public RepositoryPermission (String objectName, String actions) {
		super(objectName);
		this.objectName = objectName;
		this.actions = actions;
		init(actions);
	}


	public boolean equals (Object o) {

		if (this == o)
			return true;

		if (!(o instanceof RepositoryPermission))
			return false;

		if (!super.equals(o))
			return false;

		RepositoryPermission rp = (RepositoryPermission) o;
		// BasicPermission.equals compares class and name, and the action masks must also agree. So
		// "lookup,register" equals "REGISTER, lookup".
		return rp.mask == this.mask;

	}


	/**
	 * Returns the action string exactly as given to the constructor, not normalized.
	 */
	public String getActions () {
		return new String(actions);
	}


	/** Restituisce la maschera delle azioni contenute nel permesso (a partire da
	 * una stringa di caratteri) */
	private int getMask (String actions) {

		// inizializzazioni
		StringTokenizer stk = new StringTokenizer(actions, ",");
		int res = NONE;
		String temp = null;

		// cerco i possibili comandi nella stringa
		while (stk.hasMoreTokens()) {
			// Tokens are trimmed and compared ignoring case, and unknown tokens add nothing. For
			// example, "lookup, Register, foo" gives 2|1 = 3.
			temp = stk.nextToken().trim();
			if (temp.toUpperCase().equals("REGISTER"))
				res |= REGISTER;
			if (temp.toUpperCase().equals("LOOKUP"))
				res |= LOOKUP;
			if (temp.toUpperCase().equals("CONTROL"))
				res |= CONTROL;
		}

		return res;

	}


	/** Usa solo il nome dell'oggetto */
	public int hashCode () {
		// Equal permissions always share a name, so hashing by name alone keeps hashCode
		// consistent with equals.
		return objectName.hashCode();
	}


	/** Stabilisce se questo permesso include quello specificato */
	public boolean implies (Permission p) {

		if (!(p instanceof RepositoryPermission))
			return false;

		RepositoryPermission rp = (RepositoryPermission) p;

		// BasicPermission first matches the names, including wildcard grants such as "*". Then
		// every requested bit must be granted: mask 3 implies 2 but not 4, and a request with mask
		// 0 is implied by any name match.
		if (!super.implies(p))
			return false;

		return (rp.mask & this.mask) == rp.mask;

	}


	/**
	 * None of its own: the policy then keeps each grant apart (BasicPermission's collection keeps
	 * one per name), so the actions of two grants of one name are all honoured.
	 */
	public PermissionCollection newPermissionCollection () {
		return null;
	}


	/** Inizializza il permesso da una stringa che specifica le azioni per le
	 * quali e' concesso */
	private void init (String actions) {
		mask = getMask(actions);
	}


	public String toString () {
		return new String("RepositoryPermission  "+objectName+"  "+actions);
	}


}
