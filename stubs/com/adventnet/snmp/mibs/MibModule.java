/*
 * Stand-in for com.adventnet.snmp.mibs.MibModule of the AdventNet SNMP API (commercial, not served
 * by any registry): one MIB module read from its SMI text (SMIv1 or SMIv2). The reader keeps what
 * the callers use: the OID tree (OBJECT IDENTIFIER values and the OBJECT-TYPE, MODULE-IDENTITY,
 * OBJECT-IDENTITY, NOTIFICATION-TYPE and conformance macros), each object's syntax with its
 * enumerated labels (also through TEXTUAL-CONVENTIONs and type assignments), and the tables
 * (SEQUENCE OF). Imported modules are read from the same directory first.
 */
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.adventnet.snmp.snmp2.SnmpOID;

public class MibModule {
    static final Set<String> MACROS = Set.of("OBJECT-TYPE", "MODULE-IDENTITY", "OBJECT-IDENTITY",
            "NOTIFICATION-TYPE", "OBJECT-GROUP", "NOTIFICATION-GROUP", "MODULE-COMPLIANCE",
            "AGENT-CAPABILITIES", "TRAP-TYPE");

    String name;
    final List<String> imports = new ArrayList<>();
    final Map<String, MibNode> nodes = new LinkedHashMap<>();
    final Map<String, Type> types = new HashMap<>();

    /** A syntax as written: a name (built-in or a type's), its enumerated labels, SEQUENCE OF. */
    static class Type {
        String name;
        Map<Integer, String> labels = new HashMap<>();
        boolean sequenceOf;
        int end;
    }

    /** One OID value as written: { parent name(n) n }. */
    static class Def {
        String label;
        List<String> value;
        Type syntax;
    }

    final List<Def> defs = new ArrayList<>();

    /** The node for a label path from the root (".iso.org...mib-2.sysDescr.0"), a label, or an OID. */
    public MibNode getMibNode(String s) {
        if (s == null) return null;
        String t = s.startsWith(".") ? s.substring(1) : s;
        if (!t.isEmpty() && Character.isDigit(t.charAt(0))) {
            SnmpOID oid = new SnmpOID(s);
            if (oid.toValue() == null) return null;
            String key = oid.toString();
            for (MibNode n : nodes.values())
                if (n.getNumberedOIDString().equals(key)) return n;
            return null;
        }
        List<String> labels = new ArrayList<>(Arrays.asList(t.split("\\.")));
        while (!labels.isEmpty() && isNumber(labels.get(labels.size() - 1))) labels.remove(labels.size() - 1);
        if (labels.isEmpty()) return null;
        MibNode n = nodes.get(labels.get(labels.size() - 1));
        if (n == null) return null;
        for (int i = 0; i < labels.size() - 1; i++)
            if (!n.hasAncestor(labels.get(i))) return null;
        return n;
    }

    public String toString() {
        return name;
    }

    static boolean isNumber(String s) {
        if (s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) if (!Character.isDigit(s.charAt(i))) return false;
        return true;
    }

    // ---------------------------------------------------------------- reading SMI text

    static MibModule read(File file) throws IOException {
        List<String> tok = tokens(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        MibModule m = new MibModule();
        int i = tok.indexOf("DEFINITIONS");
        if (i < 1) throw new IOException(file + ": not a MIB module");
        m.name = tok.get(i - 1);
        i = tok.indexOf("BEGIN") + 1;
        while (i < tok.size()) {
            String t = tok.get(i);
            String next = i + 1 < tok.size() ? tok.get(i + 1) : "";
            if (t.equals("IMPORTS")) {
                for (i++; i < tok.size() && !tok.get(i).equals(";"); i++)
                    if (tok.get(i).equals("FROM")) m.imports.add(tok.get(++i));
                i++;
            } else if (t.equals("END")) {
                break;
            } else if (next.equals("MACRO")) {
                i = indexOf(tok, "END", i) + 1;
            } else if (next.equals("OBJECT") && at(tok, i + 2, "IDENTIFIER") && at(tok, i + 3, "::=")) {
                i = m.value(tok, i + 4, t, null);
            } else if (MACROS.contains(next)) {
                int j = i + 2;
                Type syntax = null;
                while (j < tok.size() && !tok.get(j).equals("::=")) {
                    if (tok.get(j).equals("SYNTAX") && syntax == null && next.equals("OBJECT-TYPE")) {
                        syntax = type(tok, j + 1);
                        j = syntax.end;
                    } else j++;
                }
                if (next.equals("TRAP-TYPE")) i = j + 2;
                else i = m.value(tok, j + 1, t, syntax);
            } else if (next.equals("::=")) {
                int j = i + 2;
                if (at(tok, j, "TEXTUAL-CONVENTION")) {
                    while (j < tok.size() && !tok.get(j).equals("SYNTAX")) j++;
                    j++;
                }
                Type type = type(tok, j);
                m.types.put(t, type);
                i = type.end;
            } else {
                i++;
            }
        }
        return m;
    }

    /** Reads "{ ... }" at i as the value of label; returns the index after it. */
    int value(List<String> tok, int i, String label, Type syntax) throws IOException {
        if (!at(tok, i, "{")) throw new IOException(name + ": bad OID value for " + label);
        Def d = new Def();
        d.label = label;
        d.syntax = syntax;
        d.value = new ArrayList<>();
        for (i++; !tok.get(i).equals("}"); i++) {
            String c = tok.get(i);
            if (at(tok, i + 1, "(")) {
                c = c + "(" + tok.get(i + 2) + ")";
                i += 3;
            }
            d.value.add(c);
        }
        defs.add(d);
        return i + 1;
    }

    static Type type(List<String> tok, int i) {
        Type t = new Type();
        if (at(tok, i, "[")) {
            i = indexOf(tok, "]", i) + 1;
            if (at(tok, i, "IMPLICIT") || at(tok, i, "EXPLICIT")) i++;
        }
        String s = tok.get(i);
        if ((s.equals("OCTET") && at(tok, i + 1, "STRING")) || (s.equals("OBJECT") && at(tok, i + 1, "IDENTIFIER"))) {
            t.name = s + " " + tok.get(i + 1);
            i += 2;
        } else if (s.equals("SEQUENCE") && at(tok, i + 1, "OF")) {
            t.name = "SEQUENCE OF " + tok.get(i + 2);
            t.sequenceOf = true;
            i += 3;
        } else {
            t.name = s;
            i++;
        }
        if (at(tok, i, "{")) {
            int depth = 0;
            do {
                String c = tok.get(i);
                if (c.equals("{")) depth++;
                else if (c.equals("}")) depth--;
                else if (depth == 1 && at(tok, i + 1, "(") && isNumber(tok.get(i + 2).replace("-", "")))
                    t.labels.put(Integer.valueOf(tok.get(i + 2)), c);
                i++;
            } while (depth > 0);
        }
        if (at(tok, i, "(")) {
            int depth = 0;
            do {
                String c = tok.get(i);
                if (c.equals("(")) depth++;
                else if (c.equals(")")) depth--;
                i++;
            } while (depth > 0);
        }
        t.end = i;
        return t;
    }

    static boolean at(List<String> tok, int i, String s) {
        return i < tok.size() && tok.get(i).equals(s);
    }

    static int indexOf(List<String> tok, String s, int from) {
        for (int i = from; i < tok.size(); i++) if (tok.get(i).equals(s)) return i;
        return tok.size();
    }

    /** SMI tokens: words, numbers, "::=", "..", punctuation; comments dropped, strings as one token. */
    static List<String> tokens(String text) {
        List<String> out = new ArrayList<>();
        int n = text.length();
        for (int i = 0; i < n; ) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
                int j = i + 2;
                while (j < n && text.charAt(j) != '\n' && !(text.charAt(j) == '-' && j + 1 < n && text.charAt(j + 1) == '-')) j++;
                i = j < n && text.charAt(j) == '-' ? j + 2 : j;
            } else if (c == '"') {
                int j = text.indexOf('"', i + 1);
                if (j < 0) j = n - 1;
                out.add("\"");
                i = j + 1;
            } else if (c == '\'') {
                int j = text.indexOf('\'', i + 1);
                if (j < 0) j = n - 1;
                out.add(text.substring(i, Math.min(n, j + 2)));
                i = j + 2;
            } else if (text.startsWith("::=", i)) {
                out.add("::=");
                i += 3;
            } else if (text.startsWith("..", i)) {
                out.add("..");
                i += 2;
            } else if (Character.isLetterOrDigit(c) || c == '-' || c == '_') {
                int j = i + 1;
                while (j < n && (Character.isLetterOrDigit(text.charAt(j)) || text.charAt(j) == '_'
                        || (text.charAt(j) == '-' && !(j + 1 < n && text.charAt(j + 1) == '-')))) j++;
                out.add(text.substring(i, j));
                i = j;
            } else {
                out.add(String.valueOf(c));
                i++;
            }
        }
        return out;
    }
}
