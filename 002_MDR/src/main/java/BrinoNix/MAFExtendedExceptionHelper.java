/*
 * Marshals the field-less MAFExtendedException, whose whole wire form is its repository id string.
 * Its exception type code, with an empty member list, is built once and cached. insert and extract
 * pass through write and read.
 */
package BrinoNix;

abstract public class MAFExtendedExceptionHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init (); }

  public static MAFExtendedException extract (org.omg.CORBA.Any a)
  {
    if (!a.type().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ();
    org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
    return read (in);
  }

  public static String id ()
  {
    return "IDL:BrinoNix/MAFExtendedException:1.0";
  }

  public static void insert (org.omg.CORBA.Any a, MAFExtendedException s)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, s);
    a.read_value (out.create_input_stream (), MAFExtendedExceptionHelper.type ());
  }

  /**
   * Throws MARSHAL when the id read does not match this exception's id, so a stream holding
   * another exception is refused rather than misread; nothing follows the id.
   */
  public static MAFExtendedException read (org.omg.CORBA.portable.InputStream in)
  {
    String _id = in.read_string ();
    if (!_id.equals (MAFExtendedExceptionHelper.id ()))
      throw new org.omg.CORBA.MARSHAL ("Mismached repository id");
    return new MAFExtendedException ();
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
      _type = _orb ().create_exception_tc (MAFExtendedExceptionHelper.id (), "MAFExtendedException", _members);
    }
    return _type;
  }

  /**
   * Writes only the id and never reads s, so every instance produces the same bytes.
   */
  public static void write (org.omg.CORBA.portable.OutputStream out, MAFExtendedException s)
  {
    out.write_string (id ());
  }
}
