/*
 * Marshals the field-less EntryNotFound exception. write emits only the repository id string, and
 * read compares that string with id() before returning a new exception. insert and extract wrap
 * these for Any values, and type() builds a zero-member exception TypeCode once and caches it.
 */
package BrinoNix;


public abstract class EntryNotFoundHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static BrinoNix.EntryNotFound extract (org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    return read(any.create_input_stream());
  }

  public static String id ()
  {
    return "IDL:BrinoNix/EntryNotFound:1.0";
  }

  public static void insert (org.omg.CORBA.Any any, BrinoNix.EntryNotFound s)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, s);
    any.read_value (out.create_input_stream(), type());
  }

  public static BrinoNix.EntryNotFound read (org.omg.CORBA.portable.InputStream istream)
  {
    BrinoNix.EntryNotFound value = null;
    String _id = istream.read_string();
    // A different id means another exception's data is on the stream, so MARSHAL is thrown before
    // any instance is created.
    if (!_id.equals(id()))
      throw new org.omg.CORBA.MARSHAL ("Mismached repository id");

    value = new BrinoNix.EntryNotFound ();
    return value;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      _type = _orb().create_exception_tc (BrinoNix.EntryNotFoundHelper.id (), "EntryNotFound", new org.omg.CORBA.StructMember[0]);
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BrinoNix.EntryNotFound value)
  {
    ostream.write_string (id());
  }

}
