/*
 * User exception with no fields; toString renders it by inserting it into a fresh Any through
 * EntryNotFoundHelper.
 */
package BrinoNix;


public final class EntryNotFound extends org.omg.CORBA.UserException implements java.io.Serializable
{

  public String toString ()
  {
    org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
    BrinoNix.EntryNotFoundHelper.insert (any, this);
    return any.toString();
  }

} // class EntryNotFound
