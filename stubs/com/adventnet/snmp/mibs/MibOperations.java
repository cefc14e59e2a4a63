/*
 * Stand-in for com.adventnet.snmp.mibs.MibOperations of the AdventNet SNMP API (commercial, not
 * served by any registry): the loaded MIB modules. loadMibModule reads a module file (and the
 * modules it imports, from the same directory); getMibNode(SnmpOID) gives the object an instance
 * OID belongs to (the longest matching prefix).
 */
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.adventnet.snmp.snmp2.SnmpOID;

public class MibOperations {
    static final String[] SUFFIXES = {"", ".txt", ".my", ".mib"};

    final Vector<MibModule> modules = new Vector<>();
    final Map<String, MibNode> byOID = new HashMap<>();
    final MibNode[] roots = {new MibNode("ccitt", null, new int[]{0}), new MibNode("iso", null, new int[]{1}),
            new MibNode("joint-iso-ccitt", null, new int[]{2})};

    public MibOperations() {
    }

    /** Loads the module in file (a path); a module already loaded under its name is returned. */
    public synchronized MibModule loadMibModule(String file) throws IOException {
        File f = new File(file);
        if (!f.isFile()) throw new IOException("MIB file not found: " + file);
        MibModule m = MibModule.read(f);
        MibModule old = getMibModule(m.name);
        if (old != null) return old;
        for (String imp : m.imports) {
            if (getMibModule(imp) != null) continue;
            File dir = f.getAbsoluteFile().getParentFile();
            File found = null;
            for (String suffix : SUFFIXES) {
                File c = new File(dir, imp + suffix);
                if (c.isFile()) {
                    found = c;
                    break;
                }
            }
            if (found == null) throw new IOException(m.name + ": imported module " + imp + " not found in " + dir);
            loadMibModule(found.getPath());
        }
        link(m);
        modules.addElement(m);
        return m;
    }

    /** Builds the module's nodes from its OID values, parents first. */
    void link(MibModule m) throws IOException {
        List<MibModule.Def> todo = new ArrayList<>(m.defs);
        boolean progress = true;
        while (!todo.isEmpty() && progress) {
            progress = false;
            for (Iterator<MibModule.Def> it = todo.iterator(); it.hasNext(); ) {
                MibModule.Def d = it.next();
                MibNode parent = null;
                int first = 0;
                String head = d.value.get(0);
                if (!MibModule.isNumber(head)) {
                    String label = head.contains("(") ? head.substring(0, head.indexOf('(')) : head;
                    parent = m.nodes.get(label);
                    if (parent == null) parent = node(label);
                    if (parent == null) continue;
                    first = 1;
                }
                for (int i = first; i < d.value.size(); i++) {
                    String c = d.value.get(i);
                    String label = i == d.value.size() - 1 ? d.label : null;
                    int n;
                    if (c.contains("(")) {
                        if (label == null) label = c.substring(0, c.indexOf('('));
                        n = Integer.parseInt(c.substring(c.indexOf('(') + 1, c.length() - 1));
                    } else n = Integer.parseInt(c);
                    parent = child(m, parent, label, n);
                }
                if (d.syntax != null) {
                    parent.syntax = syntax(m, d.syntax);
                    parent.table = d.syntax.sequenceOf;
                }
                it.remove();
                progress = true;
            }
        }
        if (!todo.isEmpty()) throw new IOException(m.name + ": unresolved OID of " + todo.get(0).label);
    }

    /** The child n of parent, labelled label in module m (an unlabelled one is shared). */
    MibNode child(MibModule m, MibNode parent, String label, int n) {
        MibNode c = null;
        if (parent != null)
            for (MibNode k : parent.children)
                if (k.oid[k.oid.length - 1] == n && (label == null || k.label.equals(label) || MibModule.isNumber(k.label)))
                    c = k;
        if (c == null) {
            int[] oid = parent == null ? new int[]{n} : java.util.Arrays.copyOf(parent.oid, parent.oid.length + 1);
            oid[oid.length - 1] = n;
            c = new MibNode(label == null ? String.valueOf(n) : label, parent, oid);
            if (parent != null) parent.children.addElement(c);
            byOID.putIfAbsent(c.getNumberedOIDString(), c);
        } else if (label != null) c.label = label;
        if (label != null) m.nodes.put(label, c);
        return c;
    }

    LeafSyntax syntax(MibModule m, MibModule.Type t) {
        LeafSyntax s = new LeafSyntax(t.name);
        MibModule.Type named = m.types.get(t.name);
        for (int i = modules.size() - 1; named == null && i >= 0; i--) named = modules.get(i).types.get(t.name);
        for (int depth = 0; named != null && named.labels.isEmpty() && depth < 8; depth++) {
            MibModule.Type next = m.types.get(named.name);
            for (int i = modules.size() - 1; next == null && i >= 0; i--) next = modules.get(i).types.get(named.name);
            named = next;
        }
        if (named != null) s.labels.putAll(named.labels);
        s.labels.putAll(t.labels);
        return s;
    }

    /** A node by label in the loaded modules (or a root). */
    MibNode node(String label) {
        for (MibModule m : modules) {
            MibNode n = m.nodes.get(label);
            if (n != null) return n;
        }
        for (MibNode r : roots) if (r.label.equals(label)) return r;
        return null;
    }

    public MibModule getMibModule(String name) {
        for (MibModule m : modules) if (m.name.equals(name)) return m;
        return null;
    }

    public Enumeration getMibModules() {
        return new Vector(modules).elements();
    }

    /** The object oid belongs to: the loaded node with the longest OID that is a prefix of oid. */
    public MibNode getMibNode(SnmpOID oid) {
        if (oid == null || oid.toValue() == null) return null;
        String s = oid.toString();
        while (!s.isEmpty()) {
            MibNode n = byOID.get(s);
            if (n != null) return n;
            s = s.substring(0, s.lastIndexOf('.'));
        }
        return null;
    }

    /** By label, label path or OID. */
    public MibNode getMibNode(String s) {
        if (s == null) return null;
        String t = s.startsWith(".") ? s.substring(1) : s;
        if (!t.isEmpty() && Character.isDigit(t.charAt(0))) return getMibNode(new SnmpOID(s));
        for (MibModule m : modules) {
            MibNode n = m.getMibNode(s);
            if (n != null) return n;
        }
        return null;
    }

    /** The syntax of the object oid belongs to; an empty one for a node without syntax. */
    public LeafSyntax getLeafSyntax(SnmpOID oid) {
        MibNode n = getMibNode(oid);
        if (n == null) return null;
        return n.syntax != null ? n.syntax : new LeafSyntax("");
    }
}
