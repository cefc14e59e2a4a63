/*
 * Runs a line-based console that walks a tree of DirExplorerItem directories, listing entries,
 * moving down or up and changing StringExplorerItem values. The current directory and the path of
 * names from the root move together, and cd .. rebuilds the directory by walking the shortened
 * path from the root. Stop clears the running flag and interrupts the thread, and the loop checks
 * the flag both before and after each read.
 */
package SOMA.explorer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A text console over the administration tree: ls, cd NAME, cd .., set NAME VALUE, exit.
 */
public class ExplorerThread extends Thread {

    private final DirExplorerItem root;

    private final InputStream in;

    private final PrintStream out;

    private final boolean prompt;

    private volatile boolean running = true;

    public ExplorerThread(ThreadGroup group, DirExplorerItem root, InputStream in, PrintStream out, boolean prompt) {
        super(group, "[Explorer]");
        this.root = root;
        this.in = in;
        this.out = out;
        this.prompt = prompt;
    }

    public void Stop() {
        running = false;
        interrupt();
    }

    public void run() {
        Vector path = new Vector();
        DirExplorerItem dir = root;
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        out.println("Explorer: ls, cd NAME, cd .., set NAME VALUE, exit");
        try {
            while (running) {
                if (prompt)
                    out.print("/" + join(path) + "> ");
                String line = r.readLine();
                if (line == null || !running)
                    break;
                line = line.trim();
                String cmd = line, arg = "";
                // Only the first space splits the command from its argument, so in "set a b c" the
                // argument is "a b c"; sp > 0 always holds when there is a space, because the line
                // is already trimmed.
                int sp = line.indexOf(' ');
                if (sp > 0) {
                    cmd = line.substring(0, sp);
                    arg = line.substring(sp + 1).trim();
                }
                if (cmd.equals("ls")) {
                    for (Enumeration e = dir.names(); e.hasMoreElements();) {
                        String n = (String) e.nextElement();
                        Object o = dir.get(n);
                        out.println("  " + n + (o instanceof DirExplorerItem ? "/" : " = " + o));
                    }
                } else if (cmd.equals("cd")) {
                    if (arg.equals("..")) {
                        if (path.size() > 0) {
                            path.remove(path.size() - 1);
                            // Directories keep no parent link, so the parent is found by walking
                            // from the root along the remaining names: path [a, b] becomes [a],
                            // and dir becomes root.get("a").
                            dir = root;
                            for (int i = 0; i < path.size(); i++)
                                dir = (DirExplorerItem) dir.get((String) path.elementAt(i));
                        }
                    } else if (dir.get(arg) instanceof DirExplorerItem) {
                        dir = (DirExplorerItem) dir.get(arg);
                        path.add(arg);
                    } else
                        out.println("No directory " + arg);
                } else if (cmd.equals("set")) {
                    int s = arg.indexOf(' ');
                    // NAME must be followed by a space: "set x 5" gives s = 1, name "x" and value
                    // "5", while "set x" gives null and the usage message.
                    Object o = s > 0 ? dir.get(arg.substring(0, s)) : null;
                    if (o instanceof StringExplorerItem) {
                        StringExplorerItem item = (StringExplorerItem) o;
                        item.stringChange(item.Syntax, arg.substring(s + 1).trim(), out);
                    } else
                        out.println("set NAME VALUE: NAME must be a value of this directory");
                } else if (cmd.equals("exit")) {
                    break;
                } else if (cmd.length() > 0)
                    out.println("Commands: ls, cd NAME, cd .., set NAME VALUE, exit");
            }
        } catch (Exception e) {
            // An error raised after Stop is not printed; only one seen while still running shows
            // its stack trace.
            if (running)
                e.printStackTrace(out);
        }
        out.println("Explorer ended.");
    }

    /**
     * Turns [a, b] into "a/b" for the prompt; an empty path gives "", so the prompt at the root is
     * "/> ".
     */
    private static String join(Vector v) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.size(); i++)
            sb.append(i > 0 ? "/" : "").append(v.elementAt(i));
        return sb.toString();
    }
}
