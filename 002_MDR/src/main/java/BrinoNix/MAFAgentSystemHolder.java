/*
 * Wraps a MAFAgentSystem reference so it can be passed as a CORBA out or inout parameter, with
 * MAFAgentSystemHelper reading and writing it as an object reference.
 */
package BrinoNix;

public final class MAFAgentSystemHolder implements org.omg.CORBA.portable.Streamable
{
  public MAFAgentSystem value;

  public MAFAgentSystemHolder ()
  {
  }

  public MAFAgentSystemHolder (MAFAgentSystem initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = MAFAgentSystemHelper.read (i);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return MAFAgentSystemHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    MAFAgentSystemHelper.write (o, value);
  }
}
