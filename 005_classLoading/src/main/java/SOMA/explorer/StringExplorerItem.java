package SOMA.explorer;

import java.io.PrintStream;

/** A leaf of the administration tree holding a text the user can change. */
public class StringExplorerItem {

    /** The value shown. */
    protected String Syntax;

    public StringExplorerItem(String value) {
        Syntax = value;
    }

    /** Called when the user sets a new value. */
    public void stringChange(String oldValue, String newValue, PrintStream out) {
        Syntax = newValue;
    }

    public String toString() {
        return Syntax;
    }
}
