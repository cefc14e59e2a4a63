/*
 * Field-less user exception; toString inserts this instance into a new Any and returns that Any's
 * text.
 */
package BrinoNix;

public final class SerializationFailed
	extends org.omg.CORBA.UserException
	implements java.io.Serializable
{
	public String toString()
	{
		org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
		org.omg.CORBA.Any any = orb.create_any();
		SerializationFailedHelper.insert(any,this);
		return any.toString();
	}
}
