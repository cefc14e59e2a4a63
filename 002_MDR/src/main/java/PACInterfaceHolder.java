/*
 * Streamable holder for a PACInterface reference, as CORBA uses for out and inout parameters.
 * _read, _write and _type all delegate to PACInterfaceHelper, and each _read replaces value.
 */
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PACInterfaceHolder implements Streamable {
    public PACInterface value;

    public PACInterfaceHolder() {
    }

    public PACInterfaceHolder(PACInterface pacinterface) {
        value = pacinterface;
    }

    public void _read(InputStream inputstream) {
        value = PACInterfaceHelper.read(inputstream);
    }

    public TypeCode _type() {
        return PACInterfaceHelper.type();
    }

    public void _write(OutputStream outputstream) {
        PACInterfaceHelper.write(outputstream, value);
    }
}
