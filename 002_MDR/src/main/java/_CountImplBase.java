/**
 * Server-side skeleton for the Count interface: a subclass implements getsum, increment and
 * setsum, and the ORB routes incoming calls through _execute. The instance _execute accepts only
 * interface 0 from the MethodPointer and passes its method index to the static _execute. The
 * static _execute reads the arguments, calls the implementation and writes any result.
 */
public abstract class _CountImplBase extends org.omg.CORBA.portable.Skeleton implements Count {

	protected Count _wrapper = null;

	public Count _this() { return this; }

	public _CountImplBase() {}
	protected _CountImplBase(String id) { super(id); }

	public abstract int getsum();

	public abstract int increment();

	public abstract void setsum(int has_sum);

	public static boolean _execute(Count _impl, int $method,
			org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.OutputStream _output) {
		// Indices follow the _methods table: 0 is getsum, 1 is increment and 2 is setsum. For
		// index 2 the method reads one long and writes no reply body, and any other index ends in
		// MARSHAL.
		switch($method) {
		case 0:
		{
			int ret = _impl.getsum();
			_output.write_long(ret);
		}
		return false;
		case 1:
		{
			int ret = _impl.increment();
			_output.write_long(ret);
		}
		return false;
		case 2:
		{
			int x = _input.read_long();
			_impl.setsum(x);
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

	private static String[] __ids = {"IDL:Count:1.0"};
	public String[] _ids() { return __ids; }

	public org.omg.CORBA.portable.MethodPointer[] _methods() {
		return new org.omg.CORBA.portable.MethodPointer[] {
				new org.omg.CORBA.portable.MethodPointer("getsum", 0, 0),
				new org.omg.CORBA.portable.MethodPointer("increment", 0, 1),
				new org.omg.CORBA.portable.MethodPointer("setsum", 0, 2),
		};
	}

}
