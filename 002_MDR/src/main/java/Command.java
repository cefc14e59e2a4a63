import java.io.Serializable;

/**
 * A request a client sends to the server (or proxy); ServerProtocolUnit reads one per connection.
 */
public class Command implements Serializable {
}
