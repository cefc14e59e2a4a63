/**
 * Server-side skeleton for PACInterface: a subclass implements the abstract operations, and the
 * ORB routes each incoming request through _execute. The _methods table pairs each operation name
 * with interface 0 and an index from 0 to 8. The instance _execute accepts only interface 0 and
 * hands the index to the static _execute, which unmarshals the arguments, calls the implementation
 * and marshals the result. Sequences go through the ObnoLix helpers, Count and Composta2 through
 * their own helpers, and Composta1 as a value.
 */
public abstract class _PACInterfaceImplBase extends org.omg.CORBA.portable.Skeleton implements PACInterface {

	protected PACInterface _wrapper = null;

	public PACInterface _this() { return this; }

	public _PACInterfaceImplBase() {}
	protected _PACInterfaceImplBase(String id) { super(id); }

	public abstract byte[] Elenca(String obiettivo);

	public abstract java.lang.Object[] Elenca_as_Object(String pattern);

	public abstract String[][] RiceviMatrice();

	public abstract int Somma(int x, int y);

	public abstract boolean SpedisciCORBAObject(Count c);

	public abstract boolean SpedisciComposta1(Composta1 c);

	public abstract boolean SpedisciComposta2(Composta2 c);

	public abstract void SpedisciMatrice(String[][] matrice);

	public static boolean _execute(PACInterface _impl, int $method,
			org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.OutputStream _output) {
		// Each case must use the same index as its entry in _methods and read arguments in the
		// order the client writes them. Every case returns false, and an index above 8 ends in
		// MARSHAL.
		switch($method) {
		case 0:
		{
			String obiettivo = _input.read_string();
			byte[] ret = _impl.Elenca(obiettivo);
			ObnoLix.sequence_of_octetHelper.write(_output, ret);
		}
		return false;
		case 1:
		{
			String pattern = _input.read_string();
			java.lang.Object[] ret = _impl.Elenca_as_Object(pattern);
			ObnoLix.sequence_of_java_lang_ObjectHelper.write(_output, ret);
		}
		return false;
		case 2:
		{
			String[][] ret = _impl.RiceviMatrice();
			ObnoLix.sequence_of_PACInterface_sequence_of_stringHelper.write(_output, ret);
		}
		return false;
		case 3:
		{
			// Two IDL longs, which are 32-bit Java ints, are read as x then y, so a client writing
			// 3 then 4 leads to Somma(3, 4).
			int x = _input.read_long();
			int y = _input.read_long();
			int ret = _impl.Somma(x, y);
			_output.write_long(ret);
		}
		return false;
		case 4:
		{
			// CountHelper reads an object reference, so the implementation receives a Count whose
			// calls go to the object that reference names.
			Count c = CountHelper.read(_input);
			boolean ret = _impl.SpedisciCORBAObject(c);
			_output.write_boolean(ret);
		}
		return false;
		case 5:
		{
			// Composta1 travels as a serialized Java value (estruct), not through a helper.
			Composta1 c = (Composta1)((org.omg.CORBA_2_3.portable.InputStream)_input).read_value();
			boolean ret = _impl.SpedisciComposta1(c);
			_output.write_boolean(ret);
		}
		return false;
		case 6:
		{
			Composta2 c = Composta2Helper.read(_input);
			boolean ret = _impl.SpedisciComposta2(c);
			_output.write_boolean(ret);
		}
		return false;
		case 7:
		{
			// SpedisciMatrice has no result, so nothing is written to the output stream.
			String[][] matrice = ObnoLix.sequence_of_PACInterface_sequence_of_stringHelper.read(_input);
			_impl.SpedisciMatrice(matrice);
		}
		return false;
		case 8:
		{
			// Index 8 exposes the implementation's toString as a remote operation that returns a
			// string.
			String ret = _impl.toString();
			_output.write_string(ret);
		}
		return false;
		default:
			throw new org.omg.CORBA.MARSHAL();
		}
	}

	public boolean _execute(org.omg.CORBA.portable.MethodPointer $method,
			org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.OutputStream _output) {
		switch($method.interface_id) {
		case 0:
			return _execute(_this(), $method.method_id, _input, _output);
		default:
			throw new org.omg.CORBA.MARSHAL();
		}
	}

	private static String[] __ids = {"IDL:PACInterface:1.0"};
	public String[] _ids() { return __ids; }

	public org.omg.CORBA.portable.MethodPointer[] _methods() {
		return new org.omg.CORBA.portable.MethodPointer[] {
				new org.omg.CORBA.portable.MethodPointer("Elenca", 0, 0),
				new org.omg.CORBA.portable.MethodPointer("Elenca_as_Object", 0, 1),
				new org.omg.CORBA.portable.MethodPointer("RiceviMatrice", 0, 2),
				new org.omg.CORBA.portable.MethodPointer("Somma", 0, 3),
				new org.omg.CORBA.portable.MethodPointer("SpedisciCORBAObject", 0, 4),
				new org.omg.CORBA.portable.MethodPointer("SpedisciComposta1", 0, 5),
				new org.omg.CORBA.portable.MethodPointer("SpedisciComposta2", 0, 6),
				new org.omg.CORBA.portable.MethodPointer("SpedisciMatrice", 0, 7),
				new org.omg.CORBA.portable.MethodPointer("toString", 0, 8),
		};
	}
}
