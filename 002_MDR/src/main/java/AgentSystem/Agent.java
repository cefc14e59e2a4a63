package AgentSystem;

import BrinoNix.AgentProfile;
import BrinoNix.ClassName;
import BrinoNix.MAFAgentSystem;
import BrinoNix.MAFAgentSystemHelper;
import BrinoNix.Name;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * An agent of the CORBA agent system. The agent system that runs it (_MAFAgentSystem) gives it its
 * argument through putArg and runs run() on a thread of its own; go moves it to a place of the
 * region: the agent is serialized and received by the agent system of that place (found through
 * the MAFFinder), which calls the named method on the new copy.
 */
public abstract class Agent implements java.io.Serializable {

    /** Java agents, Java serialization. */
    static final AgentProfile PROFILE = new AgentProfile(1, 1, "AgentSystem", 1, 0, 1, Costanti.nullProperties);

    Name name;
    String method = "run";

    public abstract void putArg(Object arg);

    public abstract void run();

    public void go(PlaceName place, String method) throws CantGoException {
        try {
            org.omg.CORBA.ORB orb = OrbManager.orb();
            String location = OrbManager.finder().lookup_place(place.toString());
            MAFAgentSystem destination = MAFAgentSystemHelper.narrow(orb.string_to_object(location));
            if (name == null) {
                name = new Name(Info.getAgentSystemName(), getClass().getName() + "@" + System.identityHashCode(this), 1);
            }
            this.method = method;
            ByteArrayOutputStream state = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(state);
            out.writeObject(this);
            out.close();
            String source = OrbManager.location() == null ? "" : OrbManager.location();
            destination.receive_agent(name, PROFILE, state.toByteArray(), getClass().getName(), new ClassName[0], source, OrbManager.agentSystem());
        } catch (Exception e) {
            throw new CantGoException("cannot go to " + place + ": " + e);
        }
    }
}
