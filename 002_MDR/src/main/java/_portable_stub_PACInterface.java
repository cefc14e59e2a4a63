/**
 * Client-side proxy for PACInterface that builds each call as a dynamic Request instead of writing
 * a stream directly. Each method creates a Request named after the operation and declares the
 * return TypeCode. It adds the arguments as Any values in parameter order, invokes the request
 * synchronously, rethrows any exception held in the request's environment, and extracts the result
 * from the returned Any. Sequences are converted by the ObnoLix helpers, Composta1 and Composta2
 * by their helpers, and the two reference getters share riferimento.
 */
public class _portable_stub_PACInterface extends org.omg.CORBA.portable.ObjectImpl implements PACInterface {

	protected PACInterface _wrapper = null;

	public byte[] Elenca(String obiettivo) {
		org.omg.CORBA.Request req = _request("Elenca");
		{
			// A bound of 0 makes the sequence unbounded, so an octet sequence of any length is
			// accepted as the reply.
			org.omg.CORBA.TypeCode type = _orb().create_sequence_tc(0,
			_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
			req.set_return_type(type);
		}
		org.omg.CORBA.Any obiettivoAny = req.add_in_arg();
		obiettivoAny.insert_string(obiettivo);
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			// The request records a failure in its environment instead of throwing it, so this
			// check is what turns a failed call into an exception. Without it, the method would go
			// on to extract a result from a failed request.
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return ObnoLix.sequence_of_octetHelper.extract(req.return_value());
	}

	public java.lang.Object[] Elenca_as_Object(String pattern) {
		org.omg.CORBA.Request req = _request("Elenca_as_Object");
		{
			// Elements of type java.lang.Object are described as a Java value with no members.
			org.omg.CORBA.TypeCode type = _orb().create_sequence_tc(0,
			_orb().create_value_tc("IDL:java/lang/Object:1.0",
					"Object", org.omg.CORBA.VM_NONE.value, null, new org.omg.CORBA.ValueMember[] {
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
			// String[][] is described as an unbounded sequence of unbounded sequences of strings,
			// which matches the helper used to extract the result.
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
		// tk_long is the 32-bit IDL long, so the result fits a Java int exactly.
		req.set_return_type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
		// x is added before y, and the skeleton reads the two arguments in that same order.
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

	public boolean SpedisciCORBAObject(Count c) {
		org.omg.CORBA.Request req = _request("SpedisciCORBAObject");
		req.set_return_type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
		// The reference is inserted with an interface TypeCode built from CountHelper's repository
		// id, so the receiver sees it as a Count.
		req.add_in_arg().insert_Object(c, _orb().create_interface_tc(CountHelper.id(), "Count"));
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return req.return_value().extract_boolean();
	}

	public boolean SpedisciComposta2(Composta2 c) {
		org.omg.CORBA.Request req = _request("SpedisciComposta2");
		req.set_return_type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
		Composta2Helper.insert(req.add_in_arg(), c);
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return req.return_value().extract_boolean();
	}

	public void SpedisciMatrice(String[][] matrice) {
		org.omg.CORBA.Request req = _request("SpedisciMatrice");
		// With tk_void, invoke still waits for the call to finish, but there is no result to
		// extract.
		req.set_return_type(_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void));
		ObnoLix.sequence_of_PACInterface_sequence_of_stringHelper.insert(req.add_in_arg(), matrice);
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
	}

	/**
	 * Both getters go through riferimento and differ only in the operation name they send.
	 */
	public org.omg.CORBA.Object getRif() {
		return riferimento("getRif");
	}

	public org.omg.CORBA.Object getRifDrawCORBAAgent() {
		return riferimento("getRifDrawCORBAAgent");
	}

	/**
	 * The two getters: an operation without arguments that returns an object reference.
	 */
	private org.omg.CORBA.Object riferimento(String operazione) {
		org.omg.CORBA.Request req = _request(operazione);
		// The return type is the generic CORBA Object interface, so callers receive an untyped
		// reference.
		req.set_return_type(_orb().create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object"));
		req.invoke();
		{
			java.lang.Exception exc = req.env().exception();
			if (exc != null) throw (org.omg.CORBA.SystemException)exc;
		}
		return req.return_value().extract_Object();
	}

	private static String[] __ids = {"IDL:PACInterface:1.0"};
	public String[] _ids() { return __ids; }

	public PACInterface _this() { return this; }

	/**
	 * This is a remote call: printing or concatenating this stub sends a toString request and can
	 * throw that request's SystemException.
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
