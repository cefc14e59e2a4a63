/**
 * Marshalling of Count object references.
 */
abstract public class CountHelper {

	/**
	 * Returns null for null input or when the _is_a check fails; a reference already implementing
	 * Count is cast, and any other is wrapped by giving its delegate to a new _st_Count stub.
	 */
	public static String id() {
		return "IDL:Count:1.0";
	}

	public static Count narrow(org.omg.CORBA.Object o) {
		if (o == null)
			return null;
		if (o instanceof Count)
			return (Count) o;
		if (!o._is_a(id()))
			return null;
		_st_Count stub = new _st_Count();
		stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
		return stub;
	}

	public static Count read(org.omg.CORBA.portable.InputStream in) {
		return narrow(in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, Count c) {
		out.write_Object(c);
	}
}
