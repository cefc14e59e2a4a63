/*
 * Keeps named entries in insertion order in two parallel vectors, where a name and its item share
 * an index; every access is synchronized, and names() enumerates a copy so a listing is not
 * disturbed by later puts.
 */
package SOMA.explorer;

import java.util.Enumeration;
import java.util.Vector;

/** A directory of the administration tree: named items, leaves or directories. */
public class DirExplorerItem {

    private final Vector names = new Vector();

    private final Vector items = new Vector();

    public synchronized void put(String name, Object item) {
        int i = names.indexOf(name);
        if (i >= 0)
            items.setElementAt(item, i);
        else {
            names.add(name);
            items.add(item);
        }
    }

    public synchronized Object get(String name) {
        int i = names.indexOf(name);
        return i < 0 ? null : items.elementAt(i);
    }

    public synchronized Enumeration names() {
        return ((Vector) names.clone()).elements();
    }
}
