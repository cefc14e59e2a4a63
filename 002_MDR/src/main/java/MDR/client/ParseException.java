package MDR.client;

/**
 * L'eccezione che viene sollevata dal parser semplice di espressioni WHERE
 */
public class ParseException extends Exception {

    public ParseException() {
    }

    /**
     * The message names the syntax problem; read failures from the string are reported the same
     * way.
     */
    public ParseException(String s) {
        super (s);
    }
}
