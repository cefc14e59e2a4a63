package AgentSystem;

import java.util.Properties;

/**
 * Where this agent system is: the name service root that every ORB of the agent system starts
 * from, and the agent system's and its place's names. Set by the system properties
 * org.omg.CORBA.ORBInitialHost and org.omg.CORBA.ORBInitialPort (default localhost:1050),
 * AgentSystem.name (default the host name) and AgentSystem.place (default the agent system's
 * name).
 */
public class Info {

    public static Properties getNameServiceRoot() {
        Properties p = new Properties();
        p.setProperty("org.omg.CORBA.ORBInitialHost", System.getProperty("org.omg.CORBA.ORBInitialHost", "localhost"));
        p.setProperty("org.omg.CORBA.ORBInitialPort", System.getProperty("org.omg.CORBA.ORBInitialPort", "1050"));
        return p;
    }

    public static String getAgentSystemName() {
        String name = System.getProperty("AgentSystem.name");
        if (name == null) {
            try {
                name = java.net.InetAddress.getLocalHost().getHostName();
            } catch (java.net.UnknownHostException e) {
                name = "localhost";
            }
        }
        return name;
    }

    public static String getPlaceName() {
        return System.getProperty("AgentSystem.place", getAgentSystemName());
    }
}
