/*
 * Marshals Location values, which are plain Java strings sent as CORBA strings. read and write are
 * single string calls, while type() wraps the primitive string TypeCode in an alias named
 * Location. Because extract uses TypeCode.equal, an Any holding an unaliased string fails its
 * check and raises BAD_TYPECODE.
 */
package BrinoNix;


//A location of a class
public abstract class LocationHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static String extract (org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    return read(any.create_input_stream());
  }

  public static String id ()
  {
    return "IDL:BrinoNix/Location:1.0";
  }

  public static void insert (org.omg.CORBA.Any any, String s)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, s);
    any.read_value (out.create_input_stream(), type());
  }

  public static String read (org.omg.CORBA.portable.InputStream istream)
  {
    String value = null;
    value = istream.read_string ();
    return value;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      // Built once on first use and cached in _type.
      _type = _orb().create_alias_tc (BrinoNix.LocationHelper.id (), "Location", _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, String value)
  {
    ostream.write_string (value);
  }

}
