/*
 * Serializable Command holding one session Address, set at construction.
 */
import java.io.Serializable;

/**
* StopCommand.java
*/

public class StopCommand extends Command implements Serializable{
    Address session;

    public StopCommand(Address session){
        this.session=session;
    }
}
