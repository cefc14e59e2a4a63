package AgentSystem;

/**
 * The flat name of a place of the region, as the MAFFinder knows it (e.g. "Godel").
 */
public class PlaceName implements java.io.Serializable {

    private String name;

    public PlaceName(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
