/*
 * Streamable container for one Identity byte array: _read replaces the array with a newly read
 * one, and _write and _type go through IdentityHelper.
 */
package BrinoNix;


//An identity
public final class IdentityHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;

  public IdentityHolder ()
  {
  }

  public IdentityHolder (byte[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = BrinoNix.IdentityHelper.read (istream);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BrinoNix.IdentityHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    BrinoNix.IdentityHelper.write (ostream, value);
  }

}
