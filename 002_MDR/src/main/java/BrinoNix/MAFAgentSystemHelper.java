/*
 * Turns CORBA object references into typed MAFAgentSystem references. bind looks one up through
 * osagent.Directory and read takes one from a stream. Both end in the private narrow, which wraps
 * the reference's delegate in an _st_MAFAgentSystem stub. The type code is built once, on first
 * use, and cached.
 */
package BrinoNix;

abstract public class MAFAgentSystemHelper
{
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init (); }

  public static MAFAgentSystem bind (org.omg.CORBA.ORB orb)
  {
    return MAFAgentSystemHelper.bind (orb, null, null, null);
  }

  public static MAFAgentSystem bind (org.omg.CORBA.ORB orb, String host)
  {
    return MAFAgentSystemHelper.bind (orb, host, null, null);
  }

  /**
   * Passes is_a as true, so the reference the directory returns is wrapped without a remote _is_a
   * check.
   */
  public static MAFAgentSystem bind (org.omg.CORBA.ORB orb, String host, String obj_key, org.omg.CORBA.BindOptions options)
  {
    return MAFAgentSystemHelper.narrow (osagent.Directory.bind (orb, MAFAgentSystemHelper.id (), host, obj_key, options), true);
  }

  public static MAFAgentSystem extract (org.omg.CORBA.Any a)
  {
    if (!a.type().equal (type ()))
      throw new org.omg.CORBA.BAD_TYPECODE ();
    org.omg.CORBA.portable.InputStream in = a.create_input_stream ();
    return read (in);
  }

  public static String id ()
  {
    return "IDL:BrinoNix/MAFAgentSystem:1.0";
  }

  public static void insert (org.omg.CORBA.Any a, MAFAgentSystem s)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, s);
    a.read_value (out.create_input_stream (), MAFAgentSystemHelper.type ());
  }

  /**
   * Passes is_a as false, so a reference that is not already a MAFAgentSystem costs one remote
   * _is_a call.
   */
  public static MAFAgentSystem narrow (final org.omg.CORBA.Object o)
  {
    return narrow (o, false);
  }

  /**
   * Returns null for a null reference or one that fails _is_a, and returns an object that already
   * implements MAFAgentSystem unchanged. Otherwise it sets the reference's delegate on a new stub
   * and on the object that stub's _this returns, and returns that object.
   */
  private static MAFAgentSystem narrow (final org.omg.CORBA.Object o, boolean is_a)
  {
    if (o == null)
      return null;
    else if (o instanceof MAFAgentSystem)
      return (MAFAgentSystem)o;
    else if (is_a || o._is_a (id()))
    {
      _st_MAFAgentSystem stub = new _st_MAFAgentSystem ();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)o)._get_delegate());
      ((org.omg.CORBA.portable.ObjectImpl)stub._this())._set_delegate(((org.omg.CORBA.portable.ObjectImpl)o)._get_delegate());
      return stub._this();
    }
    return null;
  }

  public static MAFAgentSystem read (org.omg.CORBA.portable.InputStream in)
  {
    return narrow (in.read_Object (), true);
  }

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      _type = _orb ().create_interface_tc (MAFAgentSystemHelper.id (), "MAFAgentSystem");
    }
    return _type;
  }

  public static void write (org.omg.CORBA.portable.OutputStream out, MAFAgentSystem s)
  {
    out.write_Object (s);
  }
}
