/*
 * Converts ClassName structs to and from CORBA streams and Any values, and builds their TypeCode.
 * write puts the name string first and the descriminator octets second, and read takes them back
 * in that same order. type() lists the struct members in that order too, so all three must change
 * together. insert and extract go through write and read, and extract first checks the Any's
 * TypeCode against type().
 */
package BrinoNix;


//A class name id
public abstract class ClassNameHelper
{
  /**
   * Built by type() on the first call and reused on every later call.
   */
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init ();
  }

  public static BrinoNix.ClassName extract (org.omg.CORBA.Any any)
  {
    if (!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE();
    return read(any.create_input_stream());
  }

  public static String id ()
  {
    return "IDL:BrinoNix/ClassName:1.0";
  }

  public static void insert (org.omg.CORBA.Any any, BrinoNix.ClassName s)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, s);
    any.read_value (out.create_input_stream(), type());
  }

  public static BrinoNix.ClassName read (org.omg.CORBA.portable.InputStream istream)
  {
    BrinoNix.ClassName value = new BrinoNix.ClassName ();
    value.name = istream.read_string ();
    value.descriminator = BrinoNix.OctetStringHelper.read (istream);
    return value;
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      // A bound of 0 makes the descriminator sequence unbounded.
      _type = _orb().create_struct_tc (BrinoNix.ClassNameHelper.id (), "ClassName", new org.omg.CORBA.StructMember[]
        {
          new org.omg.CORBA.StructMember ("name", _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_string), null),
          new org.omg.CORBA.StructMember ("descriminator", _orb().create_sequence_tc (0, _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_octet)), null)
        });
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, BrinoNix.ClassName value)
  {
    ostream.write_string (value.name);
    BrinoNix.OctetStringHelper.write (ostream, value.descriminator);
  }

}
