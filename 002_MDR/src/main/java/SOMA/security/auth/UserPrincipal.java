/*
 * A Principal naming one user by a string; equality and hash follow the name, and a UserPrincipal
 * never equals a RolePrincipal of the same name.
 */
package SOMA.security.auth;

import java.io.Serializable;
import java.security.Principal;

/**
 * L'utente autenticato, col distinguished name del suo certificato.
 */
public class UserPrincipal implements Principal, Serializable {
	private final String name;

	public UserPrincipal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object o) {
		return (o instanceof UserPrincipal) && name.equals(((UserPrincipal) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return "UserPrincipal: " + name;
	}
}
