/*
 * A Principal naming one role; equality and hash follow the name alone, so equal names make equal
 * principals in sets and maps.
 */
package SOMA.security.auth;

import java.io.Serializable;
import java.security.Principal;

/**
 * Il ruolo scelto dall'utente al login.
 */
public class RolePrincipal implements Principal, Serializable {
	private final String name;

	public RolePrincipal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object o) {
		// The name must not be null here.
		return (o instanceof RolePrincipal) && name.equals(((RolePrincipal) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return "RolePrincipal: " + name;
	}
}
