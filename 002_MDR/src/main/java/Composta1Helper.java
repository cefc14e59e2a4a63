/**
 * Puts a Composta1 in an Any, as a serialized Java value.
 */
abstract public class Composta1Helper {

	public static void insert(org.omg.CORBA.Any a, Composta1 c) {
		a.insert_Value(c);
	}
}
