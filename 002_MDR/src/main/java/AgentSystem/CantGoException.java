package AgentSystem;

/**
 * Thrown by Agent.go when the agent cannot be moved to the place asked for.
 */
public class CantGoException extends Exception {

    public CantGoException(String msg) {
        super(msg);
    }
}
