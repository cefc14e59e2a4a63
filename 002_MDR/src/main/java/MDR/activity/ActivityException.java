package MDR.activity;

/**
 * 
 * La classe realizza l'eccezione sollevata durante la gestione delle attivita'.
 */
public class ActivityException extends Exception{
    

/**
 * No message, so getMessage() returns null.
 */
public ActivityException() {
    super();
}

public ActivityException(String s) {
    super(s);
}
}
