package MDR.utils;

/** Classe che implementa una queue senza vincoli di dimensioni.
  * Implementa quindi il concetto di coda di elementi di qualsiasi tipo.
  * Si può operare sulla coda usando i seguenti metodi:
  * {@link #get()}, {@link #isEmpty()}, {@link #isFull()}, {@link #peek()}, {@link #put(Object)}, {@link #size()}.
  */

public class UnlimitedQueue implements Queue {

	/**
	 * elements and nelements change together under this queue's lock; nelements, not the list,
	 * decides emptiness.
	 */
	List elements=new List();
	int nelements=0;

	/** Estrae il primo elemento della coda.
	  * @return primo oggetto inserito ancora presente
	  * @exception EmptyQueueException Lanciata quando non ci sono elementi da restituire
	  */
	public synchronized Object get() throws EmptyQueueException {
		if(isEmpty()) {
			throw new EmptyQueueException();
		}
		// The count check above lets a stored null come back as a real item.
		Object en=elements.extractHead();
		nelements--;
		return en;
	}

	/** Controlla se non ci sono elementi nella coda.
	  * @return boolean true se non ci sono elementi nella coda.
	  */
	public synchronized boolean isEmpty() {
		return nelements==0;
	}

	/** Controlla se la coda &egrave; piena.
	  * Poiche' la coda non ha dimensioni massime, esegue solo il controllo sul numero di elementi inseriti: ritornera' quindi sempre false.
	  * @return boolean false (coda mai piena).
	  */
	public synchronized boolean isFull() {
		// Never full, so put never throws FullQueueException.
		return false;
	}

	/** Restituisce il primo elemento della coda.
	  * @return oggetto in testa alla coda
	  * @exception EmptyQueueException Lanciata quando la coda non contiene elementi
	  */
	public synchronized Object peek() throws EmptyQueueException {
		if(isEmpty()) {
			throw new EmptyQueueException();
		}
		return elements.head();
	}

	/** Inserisce un elemento in coda.
	  * @exception FullQueueException Lanciata quando un tentativo di inserimento di un elemento in una coda stracolma avviene
	  * @param obj oggetto da inserire in coda
	  */
	public synchronized void put(Object obj) throws FullQueueException {
		elements.append(obj);
		nelements++;
		// Wakes ThreadPool workers waiting on this queue's monitor.
		notifyAll();
	}

	/** Restituisce il numero di elementi attualmente nella coda.
	  * @return numero corrente di elementi in coda
	  */
	public synchronized int size() {
		return nelements;
	}
}
