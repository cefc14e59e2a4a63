/*
 * Holder that passes a TerminateFailed through out and inout parameters; _read replaces value with
 * a new instance, and _write ignores value because only the id is written.
 */
package BrinoNix;

public final class TerminateFailedHolder
	implements org.omg.CORBA.portable.Streamable
{
	public TerminateFailed value;

	public TerminateFailedHolder ()
	{
	}
	public TerminateFailedHolder (final TerminateFailed initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.TerminateFailedHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.TerminateFailedHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		TerminateFailedHelper.write(out,value);
	}
}
