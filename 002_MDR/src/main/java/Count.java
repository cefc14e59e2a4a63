/**
 * The IDL interface Count (IDL:Count:1.0).
 */
public interface Count extends org.omg.CORBA.Object, CountOperations {
}
