package SOMA.network.connection;

/** A service that runs on its own thread; its status is one of ON, OFF, ERROR. */
public interface Daemon extends Runnable {

    Object ON = "ON";

    Object OFF = "OFF";

    Object ERROR = "ERROR";
}
