/*
 * Wraps a String array so a Locations value can be passed as a CORBA out or inout parameter, with
 * LocationsHelper doing all marshalling and supplying the type code.
 */
package BrinoNix;

public final class LocationsHolder implements org.omg.CORBA.portable.Streamable
{
  public String[] value;

  public LocationsHolder ()
  {
  }

  public LocationsHolder (String[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = LocationsHelper.read (i);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return LocationsHelper.type ();
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    LocationsHelper.write (o, value);
  }
}
