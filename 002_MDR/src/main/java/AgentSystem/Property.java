package AgentSystem;

import org.omg.CORBA.Any;

/**
 * One property of an agent profile or agent system: a value in an any.
 */
public class Property implements java.io.Serializable {

    public Any any;

    public Property(Any any) {
        this.any = any;
    }
}
