/*
 * A CORBA user exception with no fields; toString puts it into a fresh Any and returns that Any's
 * string form.
 */
package BrinoNix;

public final class MAFExtendedException extends org.omg.CORBA.UserException implements java.io.Serializable
{

  public String toString() {
	org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
	MAFExtendedExceptionHelper.insert(any, this);
	return any.toString();
  }

} // class MAFExtendedException
