/*
 * Holds a ResumeFailed in value for out and inout use; since the helper's write emits only the id,
 * _write works even while value is still null.
 */
package BrinoNix;

public final class ResumeFailedHolder
	implements org.omg.CORBA.portable.Streamable
{
	public ResumeFailed value;

	public ResumeFailedHolder ()
	{
	}
	public ResumeFailedHolder (final ResumeFailed initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = BrinoNix.ResumeFailedHelper.read (in);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return BrinoNix.ResumeFailedHelper.type();
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		ResumeFailedHelper.write(out,value);
	}
}
