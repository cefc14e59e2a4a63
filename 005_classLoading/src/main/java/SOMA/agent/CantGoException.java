package SOMA.agent;

/** Thrown by go when the agent could not be moved; the agent then stays where it is. */
public class CantGoException extends Exception {
    public CantGoException(String s) { super(s); }
}
