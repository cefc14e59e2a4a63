/*
 * CORBA helper that turns generic object references, Any values and CDR streams into PACInterface
 * references and back. bind asks osagent.Directory for an object carrying this repository id and
 * narrows it without a remote type check. The public narrow checks with _is_a first and gives null
 * on a mismatch. Both paths wrap the target's delegate in a _st_PACInterface stub. type() builds
 * the interface TypeCode from the singleton ORB on first use and caches it in _type. insert,
 * extract and the holder class all compare against that cached TypeCode.
 */
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class PACInterfaceHelper {
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static PACInterface bind(ORB orb) {
        return bind(orb, null, null, null);
    }

    public static PACInterface bind(ORB orb, String s) {
        return bind(orb, s, null, null);
    }

    public static PACInterface bind(ORB orb, String s, String s1, BindOptions bindoptions) {
        return narrow(osagent.Directory.bind(orb, id(), s, s1, bindoptions), true);
    }

    public static PACInterface extract(Any any) {
        // An Any holding anything other than this interface TypeCode is rejected before its stream
        // is read.
        if (!any.type().equal(type())) {
            throw new BAD_TYPECODE();
        } else {
            return read(any.create_input_stream());
        }
    }

    public static String id() {
        return "IDL:PACInterface:1.0";
    }

    public static void insert(Any any, PACInterface pacinterface) {
        OutputStream outputstream = any.create_output_stream();
        write(outputstream, pacinterface);
        // The reference is written to a scratch stream and read back, so the Any ends up holding
        // both the value and this interface's TypeCode.
        any.read_value(outputstream.create_input_stream(), type());
    }

    public static PACInterface narrow(org.omg.CORBA.Object objs) {
        return narrow(objs, false);
    }

    /**
     * When flag is true, the remote _is_a round trip is skipped. bind and read use this, because
     * their source already claims the id.
     */
    private static PACInterface narrow(org.omg.CORBA.Object objs, boolean flag) {
        if (objs == null) {
            return null;
        }
        if (objs instanceof PACInterface) {
            return (PACInterface) objs;
        }
        // A reference whose remote object denies this repository id yields null rather than a
        // stub.
        if (!flag && !objs._is_a(id())) {
            return null;
        }
        _st_PACInterface _st_pacinterface = new _st_PACInterface();
        // The delegate goes onto both the stub and the object _this() returns, so calls through
        // the returned reference reach the same remote target.
        _st_pacinterface._set_delegate(((ObjectImpl) objs)._get_delegate());
        ((ObjectImpl) _st_pacinterface._this())._set_delegate(((ObjectImpl) objs)._get_delegate());
        return _st_pacinterface._this();
    }

    public static PACInterface read(InputStream inputstream) {
        return narrow(inputstream.read_Object(), true);
    }

    public static TypeCode type() {
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "PACInterface");
        }
        return _type;
    }

    public static void write(OutputStream outputstream, PACInterface pacinterface) {
        outputstream.write_Object(pacinterface);
    }

    public PACInterfaceHelper() {
    }
}
