public class _st_Count extends org.omg.CORBA.portable.ObjectImpl implements Count {

	protected Count _wrapper = null;

	public Count _this() { return this; }

	private static String[] __ids = {"IDL:Count:1.0"};
	public String[] _ids() { return __ids; }

	public int getsum()
	{
		{
			// Retries without limit or delay on TRANSIENT; any other exception propagates. If the
			// server stays unreachable, the caller keeps looping.
			while (true) {
				try {
					// The true flag asks for a reply, so the call waits for the server.
					org.omg.CORBA.portable.OutputStream os = _request("getsum", true);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return is.read_long();
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public int increment()
	{
		{
			while (true) {
				try {
					org.omg.CORBA.portable.OutputStream os = _request("increment", true);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return is.read_long();
				} catch (org.omg.CORBA.TRANSIENT $transientException) {
				}
			}
		}
	}

	public void setsum(int has_sum)
	{
		{
			while (true) {
				try {
					// setsum returns nothing but still waits for the reply, so failures surface
					// here.
					org.omg.CORBA.portable.OutputStream os = _request("setsum", true);
					os.write_long(has_sum);
					org.omg.CORBA.portable.InputStream is = _invoke(os, null);
					return;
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
