package MDR.repository;

import MDR.utils.ObjectDescriptor;
import MDR.utils.Ticket;

/* ---------------------------------------------------------------------- */
public interface Repository {

	/** Esegue un comando sul repository
	 * @param cmd comando da eseguire. Puo' assumere i valori REGISTER, UNREGISTER e LOOKUP
	 * @return Object: ritornato eventualmente dalla registrazione (ticket) o dal lookup (array di oggetti) */
	public Object doCommand (RepositoryCommand cmd) throws RepositoryException;


	/** Restituisce tutti gli oggetti presenti nel repository che soddisfano la descrizione
	 * specificata come parametro dato come ObjectDescriptor.
	 * @param ObjectDescriptor name
	 * @return Object[]: tutti gli oggetti che soddisfano la descrizione */
	public Object[] lookup (ObjectDescriptor name) throws RepositoryException;


	/** Inserisce un oggetto nel repository e lo associa al descrittore specificato.
	 * @param ObjectDescriptor name
	 * @return: ticket relativo all'operazione */
	public Ticket register (ObjectDescriptor name, Object obj) throws RepositoryException;


	/** Cancella dal repository l'oggetto relativo al ticket specificato */
	public void unregister (Ticket name) throws RepositoryException;


}
