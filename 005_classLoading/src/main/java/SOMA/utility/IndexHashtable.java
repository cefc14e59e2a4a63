package SOMA.utility;

import java.util.Hashtable;

/** A Hashtable that also stores objects under integer keys it hands out itself. */
public class IndexHashtable extends Hashtable {

    private int next = 0;

    /** Stores o under a new integer key and returns the key. */
    public synchronized int put(Object o) {
        while (containsKey(Integer.valueOf(next)))
            next++;
        int key = next++;
        put(Integer.valueOf(key), o);
        return key;
    }

    public synchronized Object put(int key, Object o) {
        return put(Integer.valueOf(key), o);
    }

    public synchronized Object get(int key) {
        return get(Integer.valueOf(key));
    }

    public synchronized Object remove(int key) {
        return remove(Integer.valueOf(key));
    }
}
