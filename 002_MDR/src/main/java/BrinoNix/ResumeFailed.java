/*
 * A user exception with no fields; toString renders it by inserting it into a fresh Any.
 */
package BrinoNix;

public final class ResumeFailed
	extends org.omg.CORBA.UserException
	implements java.io.Serializable
{
	public String toString()
	{
		org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
		org.omg.CORBA.Any any = orb.create_any();
		ResumeFailedHelper.insert(any,this);
		return any.toString();
	}
}
