/*
 * Exception without fields whose toString goes through SuspendFailedHelper.insert and an
 * ORB-created Any.
 */
package BrinoNix;

public final class SuspendFailed
	extends org.omg.CORBA.UserException
	implements java.io.Serializable
{
	public String toString()
	{
		org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
		org.omg.CORBA.Any any = orb.create_any();
		SuspendFailedHelper.insert(any,this);
		return any.toString();
	}
}
