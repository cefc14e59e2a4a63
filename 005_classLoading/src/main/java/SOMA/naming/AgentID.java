package SOMA.naming;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Name of an agent: the place where it was created (its home) and its number there.
 * Text form: "domain place number".
 */
public class AgentID implements Serializable {

    public PlaceID place;

    public int ID;

    public AgentID(PlaceID home, int id) {
        place = home;
        ID = id;
    }

    /** Parses "domain place number"; "domain place AgentClass number" is accepted too. */
    public AgentID(String text) throws NameException {
        StringTokenizer st = new StringTokenizer(text == null ? "" : text);
        int n = st.countTokens();
        if (n != 3 && n != 4)
            throw new NameException("Not an agent name (domain place number): " + text);
        place = new PlaceID(st.nextToken(), st.nextToken());
        if (n == 4)
            st.nextToken();
        try {
            ID = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException e) {
            throw new NameException("Not an agent number: " + text);
        }
    }

    public PlaceID getHome() {
        return place;
    }

    public boolean equals(Object o) {
        if (!(o instanceof AgentID))
            return false;
        AgentID a = (AgentID) o;
        return ID == a.ID && (place == null ? a.place == null : place.equals(a.place));
    }

    public int hashCode() {
        return (place == null ? 0 : place.hashCode()) * 31 + ID;
    }

    public String toString() {
        return place + " " + ID;
    }
}
