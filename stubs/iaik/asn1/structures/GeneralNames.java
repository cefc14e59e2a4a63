// Stand-in for iaik.asn1.structures.GeneralNames of the IAIK toolkit (commercial, not served): a
// list of general names, shown one after the other separated by ", ".
package iaik.asn1.structures;

import java.util.ArrayList;
import java.util.List;

public class GeneralNames {
    private final List<GeneralName> names = new ArrayList<>();

    public void addName(GeneralName name) { names.add(name); }

    public String toString() {
        StringBuilder s = new StringBuilder();
        for (GeneralName n : names) s.append(s.length() == 0 ? "" : ", ").append(n);
        return s.toString();
    }
}
