/*
 * A CORBA user exception with no fields; toString puts it into a fresh Any and returns that Any's
 * text.
 */
package BrinoNix;

public final class NameInvalid extends org.omg.CORBA.UserException implements java.io.Serializable
{

  public String toString() {
	org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
	NameInvalidHelper.insert(any, this);
	return any.toString();
  }

} // class NameInvalid
