package MDR.activity;

/**
 * La classe fornisce una serie di alias unici da utilizzare
 * per identificare i dati restituiti da comandi "select ... "
 */
class AliasGenerator {
    int counter;

    AliasGenerator() {
	super();
	init();
    }

	/**
	* inizializza il generatore di alias.
	*/
	void init() {
		// Starts at -1 so the first alias is "a0", then "a1", "a2".
		counter= -1;
	}
	/**
	 * Restituisce il nucleo di un alias da utilizzare
	 * per chiamare la select con le join dei dati.
	 */
	public String newAlias() {
		counter++;
		return "a" + counter;
	}
}
