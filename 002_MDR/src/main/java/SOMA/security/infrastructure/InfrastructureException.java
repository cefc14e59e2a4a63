package SOMA.security.infrastructure;

/**
 * L'infrastruttura o il profilo richiesti non ci sono.
 */
public class InfrastructureException extends Exception {
	public InfrastructureException(String msg) {
		super(msg);
	}
}
