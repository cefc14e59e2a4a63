package SOMA.security.utility;

import java.util.LinkedList;

/**
 * Lista di stringhe costruita in testa (cons).
 */
public class StringList {
	protected LinkedList list = new LinkedList();

	public StringList() {
	}

	/** Mette s in testa alla lista. */
	public void cons(String s) {
		list.addFirst(s);
	}

	public String toString() {
		return list.toString();
	}
}
