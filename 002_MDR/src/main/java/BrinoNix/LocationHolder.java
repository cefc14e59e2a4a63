/*
 * Wraps one String so a Location value can be passed as a CORBA out or inout parameter, leaving
 * reading, writing and the type code to LocationHelper.
 */
package BrinoNix;

public final class LocationHolder implements org.omg.CORBA.portable.Streamable
{
  public String value;

  public LocationHolder ()
  {
  }

  public LocationHolder (String initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = LocationHelper.read (i);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return LocationHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    LocationHelper.write (o, value);
  }
}
