/**
 * Client-side proxy for PACInterface that marshals each call straight onto a request stream. Each
 * method opens a request named after the operation with a reply expected, writes the arguments in
 * parameter order, sends it through the private _invoke, and reads the reply in the order the
 * server writes it. Every method runs in an endless loop that restarts the whole request whenever
 * TRANSIENT is thrown. This includes the TRANSIENT that _invoke raises for a remarshal request,
 * while other exceptions pass to the caller.
 */
public class _st_PACInterface extends org.omg.CORBA.portable.ObjectImpl implements PACInterface {

	protected PACInterface _wrapper = null;

	public PACInterface _this() { return this; }

	private static String[] __ids = {"IDL:PACInterface:1.0"};
	public String[] _ids() { return __ids; }

	public byte[] Elenca(String obiettivo)
	{
		{
			// The loop has no limit, so a server that keeps raising TRANSIENT holds the caller
			// here indefinitely. A new stream is built on each pass.
			while (true) {
				try {
					// The true flag asks for a reply, which the read below depends on.
					org.omg.CORBA.portable.OutputStream os = _request("Elenca", true);
					os.write_string(obiettivo);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					// The reply is one octet sequence, which the ObnoLix helper decodes into a
					// byte array.
					return ObnoLix.sequence_of_octetHelper.read(is);
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public java.lang.Object[] Elenca_as_Object(String pattern)
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("Elenca_as_Object", true);
					os.write_string(pattern);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return ObnoLix.sequence_of_java_lang_ObjectHelper.read(is);
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public String[][] RiceviMatrice()
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("RiceviMatrice", true);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return ObnoLix.sequence_of_PACInterface_sequence_of_stringHelper.read(is);
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public int Somma(int x, int y)
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("Somma", true);
					// x is written before y, the order the skeleton reads them, so swapping these
					// writes would swap the operands on the server.
					os.write_long(x);
					os.write_long(y);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return is.read_long();
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public boolean SpedisciCORBAObject(Count c)
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("SpedisciCORBAObject", true);
					// CountHelper writes c as an object reference, so the server gets a reference
					// to c's object rather than a copy of it.
					CountHelper.write(os, c);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return is.read_boolean();
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public boolean SpedisciComposta1(Composta1 c)
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("SpedisciComposta1", true);
					// Written as a Java value (estruct), which the skeleton reads with read_value.
					((org.omg.CORBA_2_3.portable.OutputStream)os).write_value(c);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return is.read_boolean();
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public boolean SpedisciComposta2(Composta2 c)
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("SpedisciComposta2", true);
					Composta2Helper.write(os, c);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return is.read_boolean();
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public void SpedisciMatrice(String[][] matrice)
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("SpedisciMatrice", true);
					ObnoLix.sequence_of_PACInterface_sequence_of_stringHelper.write(os, matrice);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					// A void operation still waits for the reply, so any exception from the server
					// reaches the caller before this return.
					return;
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public org.omg.CORBA.Object getRif()
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("getRif", true);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					// read_Object yields an untyped reference that the caller must narrow before
					// using it as a specific interface.
					return is.read_Object();
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public org.omg.CORBA.Object getRifDrawCORBAAgent()
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("getRifDrawCORBAAgent", true);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return is.read_Object();
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public String toString()
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("toString", true);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					// Because toString is remote, printing this stub makes a network call that can
					// loop on TRANSIENT like the other methods.
					return is.read_string();
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	/**
	 * The ORB's _invoke in the form these calls use: a user exception's id comes back in the
	 * holder and the stream holds its body; a request to remarshal is retried as TRANSIENT.
	 */
	private org.omg.CORBA.portable.InputStream _invoke(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.StringHolder exceptionId) {
		try {
			return _invoke(os);
		} catch (org.omg.CORBA.portable.ApplicationException e) {
			exceptionId.value = e.getId();
			return e.getInputStream();
		} catch (org.omg.CORBA.portable.RemarshalException e) {
			throw new org.omg.CORBA.TRANSIENT();
		}
	}
}
