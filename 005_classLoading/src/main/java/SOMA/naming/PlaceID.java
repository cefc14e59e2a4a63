package SOMA.naming;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Name of a place: its domain and its place name. A PlaceID whose place is null stands for the
 * whole domain (going there means going to the domain's default place). Text form: "domain place",
 * or "domain" for a domain.
 */
public class PlaceID implements Serializable {

    public String domain;

    public String place;

    public PlaceID(String domain, String place) {
        this.domain = domain;
        this.place = place;
    }

    /** Parses "domain place", or "domain" alone for the domain itself. */
    public PlaceID(String text) throws NameException {
        StringTokenizer st = new StringTokenizer(text == null ? "" : text);
        int n = st.countTokens();
        if (n < 1 || n > 2)
            throw new NameException("Not a place name (domain [place]): " + text);
        domain = st.nextToken();
        place = n == 2 ? st.nextToken() : null;
    }

    public boolean isDomain() {
        return place == null;
    }

    public boolean equals(Object o) {
        if (!(o instanceof PlaceID))
            return false;
        PlaceID p = (PlaceID) o;
        return same(domain, p.domain) && same(place, p.place);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode() {
        return (domain == null ? 0 : domain.hashCode()) * 31 + (place == null ? 0 : place.hashCode());
    }

    public String toString() {
        return place == null ? domain : domain + " " + place;
    }
}
