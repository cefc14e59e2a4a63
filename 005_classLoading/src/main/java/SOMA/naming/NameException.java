package SOMA.naming;

/** Thrown when a text is not a valid place or agent name. */
public class NameException extends Exception {
    public NameException(String s) { super(s); }
}
