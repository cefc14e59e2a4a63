/*
 * Turns CORBA object references into typed MAFFinder references. bind looks one up through
 * osagent.Directory by repository id, and read takes one from a stream. Both reach the private
 * narrow, which wraps the reference's delegate in an _st_MAFFinder stub. The interface type code
 * is built once and cached.
 */
package BrinoNix;

abstract public class MAFFinderHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init (); }

  public static MAFFinder bind (org.omg.CORBA.ORB orb)
  {
    return MAFFinderHelper.bind (orb, null, null, null);
  }

  public static MAFFinder bind (org.omg.CORBA.ORB orb, String host)
  {
    return MAFFinderHelper.bind (orb, host, null, null);
  }

  public static MAFFinder bind (org.omg.CORBA.ORB orb, String host, String obj_key, org.omg.CORBA.BindOptions options)
  {
    // Passes is_a as true, so the reference the directory returns is wrapped without a remote
    // _is_a check.
    return MAFFinderHelper.narrow (osagent.Directory.bind (orb, MAFFinderHelper.id (), host, obj_key, options), true);
  }

  public static MAFFinder extract (org.omg.CORBA.Any a)
  {
    if (!a.type ().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ();
    org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
    return read (in);
  }

  public static String id ()
  {
    return "IDL:BrinoNix/MAFFinder:1.0";
  }

  public static void insert (org.omg.CORBA.Any a, MAFFinder s)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, s);
    a.read_value (out.create_input_stream (), MAFFinderHelper.type ());
  }

  public static MAFFinder narrow (final org.omg.CORBA.Object o)
  {
    return narrow (o, false);
  }

  /**
   * Returns null for a null reference or one that fails _is_a, and returns an existing MAFFinder
   * unchanged. Otherwise it sets the same delegate on a new stub and on the object from its _this,
   * and returns that object.
   */
  private static MAFFinder narrow (final org.omg.CORBA.Object o, boolean is_a)
  {
    if (o == null)
      return null;
    else if (o instanceof MAFFinder)
      return (MAFFinder)o;
    else if (is_a || o._is_a (id ()))
    {
      _st_MAFFinder stub = new _st_MAFFinder ();
      stub._set_delegate (((org.omg.CORBA.portable.ObjectImpl)o)._get_delegate ());
      ((org.omg.CORBA.portable.ObjectImpl)stub._this ())._set_delegate (((org.omg.CORBA.portable.ObjectImpl)o)._get_delegate ());
      return stub._this ();
    }
    return null;
  }

  /**
   * Narrows with is_a true, so a reference read from the stream is not checked remotely.
   */
  public static MAFFinder read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow (in.read_Object (), true);
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      _type = _orb ().create_interface_tc (MAFFinderHelper.id (), "MAFFinder");
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, MAFFinder s)
  {
    out.write_Object (s);
  }
}
