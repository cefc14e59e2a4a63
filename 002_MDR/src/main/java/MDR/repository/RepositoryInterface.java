package MDR.repository;

import MDR.utils.ObjectDescriptor;
import MDR.utils.Ticket;
import MDR.utils.TicketGenerator;

import SOMA.naming.PlaceID;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.AccessControlException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/* ---------------------------------------------------------------------- */
public class RepositoryInterface implements Repository {


	/* ------ Attributi ------ */
	/* tickets: la mappa che associa a ciascun ticket la coppia
	 * {descrittore, oggetto}.
	 * cfgDir: directory in cui viene salvato il file di configurazione di questo
	 * repository
	 * cfgFile: nome del file di configurazione di questo repository
	 * invalid: true se il repository e' stato segnalato come inutilizzabile.
	 * tickGen: il generatore di ticket unici */
	HashMap tickets;
	/**
	 * Each configuration file lives at cfgDir/domain/place/cfgFile, built from the PlaceID passed
	 * to loadCfg or saveCfg.
	 */
	String cfgDir, cfgFile;
	boolean invalid = false;
	TicketGenerator tickGen;


	/* ------ Metodi ------ */
	/** Costruttore */
	public RepositoryInterface (String place, String cfgFile) {
		// Each value is an Object[2] holding the descriptor at index 0 and the object at index 1,
		// keyed by the Ticket that register returned.
		tickets = new HashMap(100);
		tickGen = new TicketGenerator();
		this.cfgDir = place;
		this.cfgFile = cfgFile;
	}


	/** Esegue un comando sul repository
	 * @param cmd comando da eseguire. Puo' assumere i valori REGISTER, UNREGISTER e LOOKUP
	 * @return Object: ritornato eventualmente dalla registrazione (ticket) o dal lookup (array di oggetti) */
	public Object doCommand (RepositoryCommand cmd) throws RepositoryException {

		// acquisisco il nome del comando da eseguire
		String action = cmd.getName();

		// REGISTER
		if (action.toUpperCase().equals("REGISTER"))
			return register(cmd.getDescription(), cmd.getObject());
		
		// UNREGISTER
		else if (action.toUpperCase().equals("UNREGISTER")) {
			// The command object must be a Ticket; any other type fails with ClassCastException,
			// not RepositoryException.
			unregister((Ticket)cmd.getObject());
			// unregister returns nothing, so the fixed reply "Ok" signals success.
			return new String("Ok");
		}
		
		// LOOKUP
		else if (action.toUpperCase().equals("LOOKUP"))
			return lookup(cmd.getDescription());
		
		// comando errato
		else throw new RepositoryException("Comando errato: "+action);

	}


	/** Restituisce una collezione di coppie {ticket, descrittore} di tutti gli
	 * oggetti presenti nel repository */
	public synchronized ArrayList getAllDescriptions () throws RepositoryException {
		
		// verifico i permessi
		try { AccessController.checkPermission(new RepositoryPermission(
			"all", "control")); }
		catch (AccessControlException e) {
			// These reads need the "control" action on the name "all", as setInvalid does. Unlike
			// lookup, register and unregister, they still work after setInvalid.
			throw new RepositoryException("Accesso negato: getAllDescriptions() fallito. "+e);
		}
		
		// creo la collezione e la popolo
		ArrayList desc = new ArrayList(10);
		// Each entry is a new Object[]{ticket, descriptor}; the stored objects are left out. The
		// list does not gain entries registered later.
		Set set = tickets.keySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Ticket t = (Ticket) iterator.next();
			ObjectDescriptor od = (ObjectDescriptor)
				(((Object []) tickets.get(t))[0]);
			desc.add(new Object [] {t, od});
		}
		
		return desc;

	}


	/** Ritorna l'oggetto associato al ticket specificato; o null se
	 * l'oggetto non e' stato registrato indicandone la descrizione
	 * @param t il ticket; non deve essere nullo */
	public synchronized Object getObject (Ticket t) throws RepositoryException {
		
		// verifico i permessi
		try { AccessController.checkPermission(new RepositoryPermission(
			"all", "control")); }
		catch (AccessControlException e) {
			throw new RepositoryException("Accesso negato: getObject() fallito. ");
		}
		
		// recupero l'oggetto desiderato
		Object [] os = (Object []) tickets.get(t);
		if (os == null)
			return null;
		// A null descriptor at index 0 hides the object at index 1.
		ObjectDescriptor od = (ObjectDescriptor) os[0];
		if (od==null)
			return null;
		
		return os[1];

	}


	/** Carica da file la configurazione salvata e la mette in uso. Se il
	 * file non esiste, la tabella dei ticket viene creata vuota. */
	public synchronized void loadCfg (PlaceID place) {
		FileInputStream f = null;
		BufferedInputStream bi = null;
		ObjectInputStream oi = null;

		// lettura del file di configurazione
		try {
			String separator = File.separator;
			f = new FileInputStream(
				this.cfgDir + separator +
				place.domain + separator +
				place.place + separator +
				this.cfgFile
			);

			bi = new BufferedInputStream(f);
			oi = new ObjectInputStream(bi);

			// Replaces the whole table with the saved map, so entries registered before loading
			// are dropped.
			tickets = (HashMap) oi.readObject();
		}

		// se il file non esiste, crea lo stesso la tabella
		catch (FileNotFoundException ex) {
			// A missing file also replaces the current entries, with an empty table.
			tickets = new HashMap(10);
		}
		// se c'e' stato un errore I/O
		catch (IOException ex) {
			// On a read or class error the table keeps its previous contents. The caller only sees
			// the printed message.
			System.out.println("Errore di lettura del file di configurazione");
		}
		catch (ClassNotFoundException ex) {
			System.out.println("Errore di lettura del file di configurazione");
		}

		// alla fine chiudi i files
		finally {
			try {
				// Closing oi also closes bi and f, so the later closes do nothing. A failure while
				// closing is ignored.
				if (oi != null)
					oi.close();
				if (bi != null)
					bi.close();
				if (f != null)
					f.close();
			}
			catch (IOException ex) {}
		}

	}


	/** Restituisce gli oggetti associati ai descrittori compatibili con quello
	 * specificato
	 * @param name il descrittore dell'oggetto; non deve essere nullo
	 * @return un array degli oggetti (non i descrittori) di tutti gli oggetti
	 * compatibili con (anche uguali a) quello specificato nella descrizione.
	 * @throws RepositoryException se nessun oggetto corrisponde nel
	 * repository */
	public synchronized Object[] lookup (ObjectDescriptor name) throws RepositoryException {

		// The invalid check comes before the permission check, so after setInvalid every caller
		// gets "Repository estinto".
		if (invalid)
			throw new RepositoryException("Repository estinto");

		// verifico i permessi
		try { AccessController.checkPermission(new RepositoryPermission(
			name.getName(), "lookup")); }
		catch (AccessControlException e) {
			// The permission is checked once, on the query descriptor's name with action "lookup",
			// not on the name of each stored entry.
			throw new RepositoryException("Accesso negato: lookup fallito.");
		}

		// cerco nella mappa
		ArrayList res = new ArrayList(10);
		// Every entry is scanned. The query is the receiver of matches and each stored descriptor
		// the argument, which matters because matches is not symmetric, e.g. a "*" data model
		// query.
		Iterator iterator = tickets.values().iterator();
		while (iterator.hasNext()) {
			Object [] obj = (Object []) iterator.next();
			// oggetti trovati
			if (name.matches((ObjectDescriptor) obj[0])) {
				// Only the objects are returned, without their tickets or descriptors.
				res.add(obj[1]);
				// With no hit at all the method throws instead of returning an empty array.
				System.out.println("RepositoryInterface: trovato "+obj[0]);
			}
		}

		// controllo la correttezza del lookup e ritorno la risposta
		if (res.size() == 0)
			throw new RepositoryException("Non trovato: lookup fallito.");
		else return res.toArray();

	}


	/** Aggiunge un oggetto al repository
	 * @param name l'ObjectDescriptor che identifica l'oggetto da inserire
	 * @param obj l'oggetto da inserire
	 * @return il ticket relativo all'operazione
	 * @throws RepositoryException se l'oggetto associato a `name` non soddisfa
	 * i requisiti di accesso */
	public synchronized Ticket register (ObjectDescriptor name, Object obj) throws RepositoryException {

		if (invalid)
			throw new RepositoryException("Repository estinto");

		// verifico i permessi
		try { AccessController.checkPermission(new RepositoryPermission(name.getName(), "register")); }
		catch (AccessControlException e) {
			// Registering needs the "register" action on the descriptor's own name, e.g. "m.r" for
			// a ResourceDescriptor with data model "m" and name "r".
			throw new RepositoryException("Accesso negato: registrazione fallita.");
		}

		// creo il ticket e l'inserisco nella mappa
		Ticket t = tickGen.next();
		// Descriptor and object are stored as given, so later changes to them show in lookups.
		// Both must be Serializable for saveCfg to write the table.
		tickets.put(t, new Object [] {name, obj});

		return t;

	}


	/** Salva su file la configurazione corrente */
	public synchronized void saveCfg (PlaceID place) {
		FileOutputStream f = null;
		FilterOutputStream bi = null;
		ObjectOutputStream oi = null;

		// creazione del file di configurazione
		String separator = File.separator;
		try {
			// The directories must already exist: FileOutputStream does not create them, and the
			// resulting FileNotFoundException is only logged.
			f = new FileOutputStream(
				this.cfgDir + separator +
				place.domain + separator +
				place.place + separator +
				this.cfgFile
			);
			bi = new BufferedOutputStream(f);
			oi = new ObjectOutputStream(bi);

			// Writes the whole map in one object. A stored descriptor or object that is not
			// Serializable raises an IOException here, which is only logged, and the file may be
			// left partly written.
			oi.writeObject(tickets);
		}
		
		// non riesco a creare il file di uscita
		catch (FileNotFoundException ex) {
			System.out.println(
				"RepositoryInterface: " +
				"Errore di scrittura del file di configurazione "+
				this.cfgDir + separator +
				place.domain + separator +
				place.place + separator +
				this.cfgFile
			);
		}
		catch (IOException ex) {
			System.out.println(
				"RepositoryInterface: " +
				"Errore di scrittura del file di configurazione "+
				this.cfgDir + separator +
				place.domain + separator +
				place.place + separator +
				this.cfgFile
			);
		}
		
		// alla fine chiudi i files
		finally {
			try {
				// Closing oi first flushes the buffered bytes through bi to f. A failure at this
				// point is ignored.
				if (oi != null)
					oi.close();
				if (bi != null)
					bi.close();
				if (f != null)
					f.close();
			}
			catch (IOException ex) {}
		}

	}


	/** Segnala che il repository in uso non e' in grado di eseguire correttamente
	 * le operazioni. */
	public synchronized void setInvalid () throws RepositoryException {

		// verifico i permessi
		try { AccessController.checkPermission(new RepositoryPermission(
			"all", "control")); }
		catch (AccessControlException e) {
			throw new RepositoryException("Accesso negato: setInvalid() fallito.");
		}

		// Nothing in this class sets invalid back to false, so lookup, register and unregister
		// refuse from now on.
		invalid = true;

	}


	/** Cancella un oggetto dal repository. Viene eseguita solo se
	 * ha successo il controllo di protezione sulla descrizione dell'oggetto.
	 * @param name il ticket; dev'essere valido.
	 * @throws RepositoryException se l'oggetto associato a `name` non soddisfa le
	 * condizioni di sicurezza, o se non esiste alcun oggetto associato a `name`. */
	public synchronized void unregister (Ticket name) throws RepositoryException {

		// controllo che il repository sia valido
		if (invalid)
			throw new RepositoryException("Repository estinto");

		// cerco nella mappa, ovvero se l'oggetto e' presente nel repository
		Object [] obj = (Object []) tickets.get(name);
		// Existence is checked before permission, so an unknown ticket gives "Oggetto non
		// presente" without any access check.
		if (obj == null)
			throw new RepositoryException("Oggetto non presente");

		// acquisisco la descrizione e verifico i permessi
		ObjectDescriptor o = (ObjectDescriptor) obj[0];
		// Removal requires the "register" action on the stored descriptor's name, so whoever may
		// register under a name may also remove it.
		try { AccessController.checkPermission(new RepositoryPermission(
			o.getName(), "register")); }
		catch (AccessControlException e) {
			throw new RepositoryException("Accesso negato: cancellazione fallita.");
		}

		// cancello l'oggetto
		tickets.remove(name);

	}


}
