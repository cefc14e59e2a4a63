/*
 * Streamable container for one LanguageMap: _read replaces value with a newly read struct, and
 * _write and _type delegate to LanguageMapHelper, which handles the field layout.
 */
package BrinoNix;


//Mapping from serialization formats to the language
public final class LanguageMapHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor until it is assigned or filled by _read.
   */
  public BrinoNix.LanguageMap value;

  public LanguageMapHolder ()
  {
  }

  public LanguageMapHolder (BrinoNix.LanguageMap initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = BrinoNix.LanguageMapHelper.read (istream);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return BrinoNix.LanguageMapHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    BrinoNix.LanguageMapHelper.write (ostream, value);
  }

}
