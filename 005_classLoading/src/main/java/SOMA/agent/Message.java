package SOMA.agent;

import SOMA.naming.AgentID;

import java.io.Serializable;

/** A message from one agent to another; it reaches the receiver wherever it is. */
public class Message implements Serializable {

    public Object message;

    public AgentID from;

    public AgentID to;

    public Message(Object message, AgentID from, AgentID to) {
        this.message = message;
        this.from = from;
        this.to = to;
    }

    public String toString() {
        return "[Message from " + from + " to " + to + ": " + message + "]";
    }
}
