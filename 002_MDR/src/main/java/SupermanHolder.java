/*
 * Holds a Superman for use as a CORBA out or inout parameter; _read, _write and _type each
 * delegate to SupermanHelper, so the wire layout stays eta then peso.
 */
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class SupermanHolder implements Streamable
{
	public Superman value;

	public SupermanHolder(){}

	public SupermanHolder(Superman initial) {
		value = initial;
	}

	public void _read(InputStream i) {
		value = SupermanHelper.read(i);
	}

	public TypeCode _type() {
		return SupermanHelper.type();
	}

	public void _write(OutputStream o) {
		SupermanHelper.write(o,value);
	}
}
