package MDR.client;

import java.util.Comparator;

/**
   Impone un ordinamento tra attributi, stabilendo per ogni coppia in base
   al numero di attributi gerarchici
 */
public class VariableComparator implements Comparator {

    /**
     * Names with fewer dots come first, and equal dot counts fall back to string order. For
     * example, "B.x" sorts before "A.b.c", and "A.b" sorts before "A.c".
     */
    public int compare(Object o1, Object o2) {
        String v1, v2;
        v1=(String) o1;
        v2=(String) o2;
        if (occurrences('.',v1)<occurrences('.',v2))
            return -1;
        if (occurrences('.',v1)>occurrences('.',v2))
            return 1;
        return (v1.compareTo(v2));
    }

    /**
     * Every instance is equal to every other, since the comparator holds no state.
     */
    public boolean equals(Object o) {
        return o instanceof VariableComparator;
    }

    /**
       Ritorna il numero di volte in cui appare il carattere passato come
       parametro
       @param car Carattere da cercare
       @param string Stringa in cui cercare
       @return Numero di volte in cui appare
     */
    public int occurrences(char car, String string) {
        // The search restarts one past each match, so no match is counted twice. An empty string
        // gives 0.
        int index=0, nOccur=0;

        while (string.indexOf(car, index)!=-1) {
            index=string.indexOf(car, index)+1;
            nOccur++;
        }
        return nOccur;
    }
}
