package AgentSystem;

/**
 * Thrown when a MAFFinder cannot be made for the agent system named.
 */
public class CantCreateMAFFinder extends Exception {

    public CantCreateMAFFinder(String msg) {
        super(msg);
    }
}
