/*
 * Marshals LanguageID, a short carried on the wire as a CORBA short with no extra framing. type()
 * wraps the primitive short TypeCode in an alias named LanguageID. Because extract uses
 * TypeCode.equal, an Any holding a plain short without that alias fails the check and raises
 * BAD_TYPECODE.
 */
package BrinoNix;


public abstract class LanguageIDHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static short extract (org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    return read(any.create_input_stream());
  }

  public static String id ()
  {
    return "IDL:BrinoNix/LanguageID:1.0";
  }

  public static void insert (org.omg.CORBA.Any any, short s)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, s);
    any.read_value (out.create_input_stream(), type());
  }

  public static short read (org.omg.CORBA.portable.InputStream istream)
  {
    // The initial 0 is overwritten at once by the value read from the stream.
    short value = (short)0;
    value = istream.read_short ();
    return value;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      _type = _orb().create_alias_tc (BrinoNix.LanguageIDHelper.id (), "LanguageID", _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_short));
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, short value)
  {
    ostream.write_short (value);
  }

}
