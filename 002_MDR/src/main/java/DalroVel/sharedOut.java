/*
 * Makes println(String) synchronized, so concurrent callers' lines do not interleave.
 */
package DalroVel;

import java.io.OutputStream;
import java.io.PrintStream;

public class sharedOut extends PrintStream { 
    public sharedOut(OutputStream os) {
	super(os);
    }
    public synchronized void println(String s) {
	super.println(s);
    }
}
