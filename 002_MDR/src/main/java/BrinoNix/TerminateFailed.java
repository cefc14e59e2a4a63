/*
 * Data-free user exception whose toString wraps it in an Any from ORB.init() and returns that
 * Any's text.
 */
package BrinoNix;

public final class TerminateFailed
	extends org.omg.CORBA.UserException
	implements java.io.Serializable
{
	public String toString()
	{
		org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
		org.omg.CORBA.Any any = orb.create_any();
		TerminateFailedHelper.insert(any,this);
		return any.toString();
	}
}
