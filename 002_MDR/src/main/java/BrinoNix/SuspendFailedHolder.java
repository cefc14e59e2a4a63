/*
 * Streamable holder for SuspendFailed in out and inout parameters; _read stores a fresh instance,
 * and _write needs no value because the helper writes only the id.
 */
package BrinoNix;

public final class SuspendFailedHolder
	implements org.omg.CORBA.portable.Streamable
{
	public SuspendFailed value;

	public SuspendFailedHolder ()
	{
	}
	public SuspendFailedHolder (final SuspendFailed initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.SuspendFailedHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.SuspendFailedHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		SuspendFailedHelper.write(out,value);
	}
}
