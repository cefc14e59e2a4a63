/*
 * Represents the three states as shared instances indexed by their int value. from_int maps an int
 * back to its instance, and readResolve swaps a deserialized copy for that instance, so identity
 * comparisons such as those in _MAFAgentSystem hold across serialization.
 */
package BrinoNix;

/**
 * The IDL enum AgentStatus: an agent is running, suspended or terminated.
 */
public final class AgentStatus implements java.io.Serializable {

    public static final int _Running = 0;
    public static final int _Suspended = 1;
    public static final int _Terminated = 2;
    public static final AgentStatus Running = new AgentStatus(_Running);
    public static final AgentStatus Suspended = new AgentStatus(_Suspended);
    public static final AgentStatus Terminated = new AgentStatus(_Terminated);

    private final int value;

    private AgentStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AgentStatus from_int(int value) {
        switch (value) {
            case _Running: return Running;
            case _Suspended: return Suspended;
            case _Terminated: return Terminated;
            // Any value outside 0 to 2 is rejected with BAD_PARAM.
            default: throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    private Object readResolve() {
        return from_int(value);
    }

    public String toString() {
        // The array order matches the int values, so value 1 prints as Suspended.
        return new String[] {"Running", "Suspended", "Terminated"}[value];
    }
}
