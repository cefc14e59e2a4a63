/*
 * Streamable container for one LanguageID short, which starts at 0; _read overwrites it with the
 * next short on the stream, and _write and _type delegate to LanguageIDHelper.
 */
package BrinoNix;


public final class LanguageIDHolder implements org.omg.CORBA.portable.Streamable
{
  public short value;

  public LanguageIDHolder ()
  {
  }

  public LanguageIDHolder (short initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = BrinoNix.LanguageIDHelper.read (istream);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BrinoNix.LanguageIDHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    BrinoNix.LanguageIDHelper.write (ostream, value);
  }

}
