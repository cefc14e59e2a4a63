package MDR.utils;

import java.io.Serializable;

/**
 * Semaforo binario. Nasce chiuso: set() lo apre (e viene ricordato anche se
 * nessuno sta aspettando), unset() attende che sia aperto e lo richiude.
 */
public class semaforo implements Serializable {

	boolean open = false;

	/** Apre il semaforo e sveglia chi attende */
	public synchronized void set() {
		open = true;
		notifyAll();
	}

	/** Attende che il semaforo sia aperto, quindi lo richiude */
	public synchronized void unset() {
		while (!open) {
			try {
				wait();
			}
			catch (InterruptedException e) {
			}
		}
		open = false;
	}
}
