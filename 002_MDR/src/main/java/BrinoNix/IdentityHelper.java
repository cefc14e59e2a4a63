/*
 * Marshals Identity values, which are plain byte arrays, by handing read and write to
 * OctetStringHelper, so an Identity has the same wire layout as a raw octet string. type() adds
 * only a name: it wraps an unbounded octet sequence in an alias called Identity. extract compares
 * the Any against that alias before reading, and insert tags the Any with it.
 */
package BrinoNix;


//An identity
public abstract class IdentityHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static byte[] extract (org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    return read(any.create_input_stream());
  }

  public static String id ()
  {
    return "IDL:BrinoNix/Identity:1.0";
  }

  public static void insert (org.omg.CORBA.Any any, byte[] s)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, s);
    any.read_value (out.create_input_stream(), type());
  }

  public static byte[] read (org.omg.CORBA.portable.InputStream istream)
  {
    byte value[] = null;
    value = BrinoNix.OctetStringHelper.read (istream);
    return value;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      // Built once; later calls return the cached alias.
      org.omg.CORBA.TypeCode sequence = _orb().create_sequence_tc (0, _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_octet));
      _type = _orb().create_alias_tc (BrinoNix.IdentityHelper.id (), "Identity", sequence);
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] value)
  {
    BrinoNix.OctetStringHelper.write (ostream, value);
  }

}
