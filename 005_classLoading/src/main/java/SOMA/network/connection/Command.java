package SOMA.network.connection;

import SOMA.Environment;

import java.io.Serializable;

/**
 * An action that one place sends to another: the receiving place sets env and calls run.
 * If run throws, the sender's sendCommand returns false.
 */
public abstract class Command implements Serializable {

    protected transient Environment env;

    public abstract void run();
}
