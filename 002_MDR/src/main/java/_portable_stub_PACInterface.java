/**
 * Dynamic-invocation stub. Each call builds a Request, declares its return TypeCode, adds the
 * in-arguments, invokes, and then rethrows any exception recorded on the request.
 */
public class _portable_stub_PACInterface extends org.omg.CORBA.portable.ObjectImpl implements PACInterface {

	protected PACInterface _wrapper = null;

	public byte[] Elenca(String obiettivo) {
		org.omg.CORBA.Request req = _request("Elenca");
		{
			// A bound of 0 makes this an unbounded sequence of octets.
			org.omg.CORBA.TypeCode type = _orb().create_sequence_tc(0,
			_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
			req.set_return_type(type);
		}
		org.omg.CORBA.Any obiettivoAny = req.add_in_arg();
		obiettivoAny.insert_string(obiettivo);
		req.invoke();
		{
			// invoke records failures in env() instead of throwing them, so they are rethrown here
			// before the return value is read.
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return ObnoLix.sequence_of_octetHelper.extract(req.return_value());
	}

	public java.lang.Object[] Elenca_as_Object(String pattern) {
		org.omg.CORBA.Request req = _request("Elenca_as_Object");
		{
			// Elements of type java.lang.Object are described as an extensible struct with no
			// members.
			org.omg.CORBA.TypeCode type = _orb().create_sequence_tc(0,
			_orb().create_estruct_tc("IDL:java/lang/Object:1.0",
					"Object", null, new org.omg.CORBA.StructMember[] {
					})
			);
			req.set_return_type(type);
		}
		org.omg.CORBA.Any patternAny = req.add_in_arg();
		patternAny.insert_string(pattern);
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return ObnoLix.sequence_of_java_lang_ObjectHelper.extract(req.return_value());
	}

	public String[][] RiceviMatrice() {
		org.omg.CORBA.Request req = _request("RiceviMatrice");
		{
			// This is a sequence of string sequences, so rows can differ in length.
			org.omg.CORBA.TypeCode type = _orb().create_sequence_tc(0,
			_orb().create_sequence_tc(0,
					_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string)));
			req.set_return_type(type);
		}
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return ObnoLix.sequence_of_PACInterface_sequence_of_stringHelper.extract(req.return_value());
	}

	public int Somma(int x, int y) {
		org.omg.CORBA.Request req = _request("Somma");
		// The return type must be set before invoke so the reply can be decoded.
		req.set_return_type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		// Arguments are added in declaration order because the server reads x before y.
		org.omg.CORBA.Any xAny = req.add_in_arg();
		xAny.insert_long(x);
		org.omg.CORBA.Any yAny = req.add_in_arg();
		yAny.insert_long(y);
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return req.return_value().extract_long();
	}

	public boolean SpedisciComposta1(Composta1 c) {
		org.omg.CORBA.Request req = _request("SpedisciComposta1");
		req.set_return_type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
		org.omg.CORBA.Any cAny = req.add_in_arg();
		Composta1Helper.insert(cAny, c);
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return req.return_value().extract_boolean();
	}

	private static String[] __ids = {"IDL:PACInterface:1.0"};
	public String[] _ids() { return __ids; }

	public PACInterface _this() { return this; }

	/**
	 * This is a remote call, not a local string. Every call goes to the server.
	 */
	public String toString() {
		org.omg.CORBA.Request req = _request("toString");
		req.set_return_type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return req.return_value().extract_string();
	}
}
