/*
 * Stand-in for com.adventnet.snmp.mibs.MibOperations of the AdventNet SNMP API (commercial, not
 * served by any registry): the loaded MIB modules, read by jsmiparser (org.jsmiparser:jsmiparser-api,
 * SMIv1 and SMIv2). loadMibModule reads a module file and the modules it imports, from the same
 * directory; getMibNode(SnmpOID) gives the object an instance OID belongs to (the longest matching
 * prefix).
 */
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.smi.SmiImports;
import org.jsmiparser.smi.SmiMib;
import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiNamedNumber;
import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiOidNode;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiOptions;
import org.jsmiparser.smi.SmiType;
import org.jsmiparser.util.problem.AbstractProblemEventHandler;
import org.jsmiparser.util.problem.ProblemEvent;
import org.jsmiparser.util.problem.annotations.ProblemSeverity;

import com.adventnet.snmp.snmp2.SnmpOID;

public class MibOperations {
    static final String[] SUFFIXES = {"", ".txt", ".my", ".mib"};

    final Vector<MibModule> modules = new Vector<>();
    /** The files of the loaded modules, which jsmiparser reads together into mib. */
    final List<URL> files = new ArrayList<>();
    SmiMib mib = new SmiMib(new SmiOptions(), null);

    public MibOperations() {
    }

    /** Loads the module in file (a path); a module already loaded under its name is returned. */
    public synchronized MibModule loadMibModule(String file) throws IOException {
        File f = new File(file);
        if (!f.isFile()) throw new IOException("MIB file not found: " + file);
        URL url = f.toURI().toURL();
        SmiMib one = parse(List.of(url), false);
        SmiModule m = null;
        for (SmiModule s : one.getModules()) if (s != one.getInternalModule()) m = s;
        if (m == null) throw new IOException(file + ": not a MIB module");
        MibModule old = getMibModule(m.getId());
        if (old != null) return old;
        for (SmiImports i : m.getImports()) {
            String imp = i.getModuleToken().getId();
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
            if (found == null) throw new IOException(m.getId() + ": imported module " + imp + " not found in " + dir);
            loadMibModule(found.getPath());
        }
        List<URL> all = new ArrayList<>(files);
        all.add(url);
        mib = parse(all, true);
        files.add(url);
        MibModule n = new MibModule(m.getId(), this);
        modules.addElement(n);
        return n;
    }

    /** jsmiparser's reading of the files; with strict, the first error it reports is thrown. */
    static SmiMib parse(List<URL> files, boolean strict) throws IOException {
        List<String> errors = new ArrayList<>();
        SmiDefaultParser p = new SmiDefaultParser(new AbstractProblemEventHandler() {
            public void handle(ProblemEvent e) {
                super.handle(e);
                if (e.getSeverity().compareTo(ProblemSeverity.ERROR) >= 0)
                    errors.add(e.getLocation() + ": " + e.getLocalizedMessage());
            }
        });
        p.getFileParserPhase().setInputUrls(files);
        SmiMib mib = p.parse();
        if (strict && !errors.isEmpty()) throw new IOException(errors.get(0));
        return mib;
    }

    static LeafSyntax syntax(SmiType t) {
        SmiType named = t;
        while (named.getId() == null && named.getBaseType() != null) named = named.getBaseType();
        String name = named.getId() != null ? named.getId()
                : "SEQUENCE OF " + t.getElementTypeToken().getId();
        LeafSyntax s = new LeafSyntax(name);
        for (; t != null && s.labels.isEmpty(); t = t.getBaseType())
            if (t.getEnumValues() != null)
                for (SmiNamedNumber e : t.getEnumValues())
                    s.labels.put(e.getValue().intValue(), e.getId());
        return s;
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
        SmiOidNode n = mib.getRootNode();
        int depth = 0;
        for (String c : oid.toString().substring(1).split("\\.")) {
            SmiOidNode k = n.findChild((int) Long.parseLong(c));
            if (k == null) break;
            n = k;
            depth++;
        }
        // iso, the top node jsmiparser defines itself, is no module's
        return depth < 2 ? null : new MibNode(n);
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
        for (SmiOidValue v : n.node.getValues())
            if (v instanceof SmiObjectType) return syntax(((SmiObjectType) v).getType());
        return new LeafSyntax("");
    }
}
