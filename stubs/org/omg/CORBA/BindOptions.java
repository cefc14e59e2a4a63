package org.omg.CORBA;

/**
 * Stands in for VisiBroker's org.omg.CORBA.BindOptions, the options of bind-by-name. The
 * generated helpers only pass it on to the directory (osagent.Directory), which takes the
 * default options whatever is given.
 */
public class BindOptions {
}
