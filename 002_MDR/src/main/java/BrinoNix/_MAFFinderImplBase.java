/*
 * Server-side dispatch for the MAFFinder operations, which register, look up and unregister
 * agents, agent systems and places. The instance _execute accepts only interface id 0 and passes
 * the method id to the static _execute. That switch reads the arguments in call order, calls the
 * matching abstract operation on the target, and writes either the result or the caught user
 * exception to the output stream. It returns true only when an exception was written, and _methods
 * gives each of the nine operation names the method id its case expects.
 */
package BrinoNix;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * This class defines the interface between a Java agent system implementor and the necessary CORBA machinery. The programmer writes a class which extends `_MAFFinderImplBase' and defines methods for all the CORBA operations of MAFFinder.
 */
public abstract class _MAFFinderImplBase extends Skeleton implements MAFFinder{
    
    //Contructors
    public _MAFFinderImplBase() {}
    
    /**
     * Unlike the public no-argument constructor, this one forwards obj_id to the Skeleton
     * constructor.
     */
    protected _MAFFinderImplBase(final String obj_id) {
        super(obj_id);
    }
    
    //Methods
    public static boolean _execute(final MAFFinder target, final int opCode, final InputStream in, final OutputStream out) {
        // Every case catches exactly one user exception: register operations can fail with
        // NameInvalid, while lookup and unregister operations can fail with EntryNotFound. A false
        // return means the call completed and any result is in out; true means the exception was
        // written there instead. Arguments must be read in the order the caller wrote them.
        switch (opCode) {
            case 0:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    // The location is read as a plain string, after the Name and before the
                    // profile.
                    final String _arg1 = in.read_string();
                    final AgentProfile _arg2 = AgentProfileHelper.read(in);
                    target.register_agent(_arg0, _arg1, _arg2);
                    return false;
                }
                catch (final NameInvalid ___ex) {
                    NameInvalidHelper.write(out, ___ex);
                    return true;
                }
            case 1:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    final String _arg1 = in.read_string();
                    final AgentSystemInfo _arg2 = AgentSystemInfoHelper.read(in);
                    target.register_agent_system(_arg0, _arg1, _arg2);
                    return false;
                }
                catch (final NameInvalid ___ex) {
                    NameInvalidHelper.write(out, ___ex);
                    return true;
                }
            case 2:
                try {
                    // Places are identified by a string rather than a Name, so both arguments here
                    // use read_string.
                    final String _arg0 = in.read_string();
                    final String _arg1 = in.read_string();
                    target.register_place(_arg0, _arg1);
                    return false;
                }
                catch (final NameInvalid ___ex) {
                    NameInvalidHelper.write(out, ___ex);
                    return true;
                }
            case 3:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    final AgentProfile _arg1 = AgentProfileHelper.read(in);
                    // lookup_agent can return several locations, written as a list through
                    // LocationsHelper, whereas lookup_place in case 5 returns a single string.
                    final String[] ___result = target.lookup_agent(_arg0, _arg1);
                    LocationsHelper.write(out, ___result);
                    return false;
                }
                catch (final EntryNotFound ___ex) {
                    EntryNotFoundHelper.write(out, ___ex);
                    return true;
                }
            case 4:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    final AgentSystemInfo _arg1 = AgentSystemInfoHelper.read(in);
                    final String[] ___result = target.lookup_agent_system(_arg0, _arg1);
                    LocationsHelper.write(out, ___result);
                    return false;
                }
                catch (final EntryNotFound ___ex) {
                    EntryNotFoundHelper.write(out, ___ex);
                    return true;
                }
            case 5:
                try {
                    final String _arg0 = in.read_string();
                    final String ___result = target.lookup_place(_arg0);
                    out.write_string(___result);
                    return false;
                }
                catch (final EntryNotFound ___ex) {
                    EntryNotFoundHelper.write(out, ___ex);
                    return true;
                }
            case 6:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    // Unregister calls return nothing, so a normal completion writes nothing to
                    // out and returns false.
                    target.unregister_agent(_arg0);
                    return false;
                }
                catch (final EntryNotFound ___ex) {
                    EntryNotFoundHelper.write(out, ___ex);
                    return true;
                }
            case 7:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    target.unregister_agent_system(_arg0);
                    return false;
                }
                catch (final EntryNotFound ___ex) {
                    EntryNotFoundHelper.write(out, ___ex);
                    return true;
                }
            case 8:
                try {
                    final String _arg0 = in.read_string();
                    target.unregister_place(_arg0);
                    return false;
                }
                catch (final EntryNotFound ___ex) {
                    EntryNotFoundHelper.write(out, ___ex);
                    return true;
                }
            default:
                // Op codes outside 0 to 8 match no operation and throw MARSHAL.
                throw new MARSHAL();
        }
    }
    
    /**
     * Only interface id 0 is accepted, the id used by every entry of _methods. Dispatch runs on
     * _this(), which is this object, so the subclass's operations handle the call.
     */
    public boolean _execute(final MethodPointer methodPointer, final InputStream in, final OutputStream out) {
        switch (methodPointer.interface_id) {
            case 0:
                return (_execute(this._this(), methodPointer.method_id, in, out));
            default:
                throw new MARSHAL();
        }
    }
    
    /**
     * Returns the shared static array holding the single repository id, not a copy of it.
     */
    public String[] _ids() {
        return __ids;
    }
    
    public MethodPointer[] _methods() {
        // The third argument of each entry must equal the case label that handles that operation:
        // for example, lookup_place is 5, and case 5 reads one string and calls lookup_place. The
        // list follows the case order, not the order in which the abstract methods are declared
        // below.
        return new MethodPointer[] {
            new MethodPointer("register_agent",0,0),
            new MethodPointer("register_agent_system",0,1),
            new MethodPointer("register_place",0,2),
            new MethodPointer("lookup_agent",0,3),
            new MethodPointer("lookup_agent_system",0,4),
            new MethodPointer("lookup_place",0,5),
            new MethodPointer("unregister_agent",0,6),
            new MethodPointer("unregister_agent_system",0,7),
            new MethodPointer("unregister_place",0,8)
        };
    }
    
    public MAFFinder _this() {
        return this;
    }
    
    //Protected Variable
    protected MAFFinder _wrapper = null;
    
    //Variables
    private static String[] __ids = new String[] {"IDL:BrinoNix/MAFFinder:1.0"};
    
    //Abstract Methods
    public abstract String[] lookup_agent(final Name agent_name, final AgentProfile profile) throws EntryNotFound;
    
    /**
     * The throws clause of each operation must match the catch in that operation's case in the
     * static _execute, or an added exception type escapes _execute uncaught.
     */
    public abstract String[] lookup_agent_system(final Name agent_system_name, final AgentSystemInfo profile) throws EntryNotFound;
    
    public abstract String lookup_place(final String place_name) throws EntryNotFound;
    
    public abstract void register_agent(final Name agent_name, final String location, final AgentProfile profile) throws NameInvalid;
    
    public abstract void register_agent_system(final Name agent_system_name, final String location, final AgentSystemInfo profile) throws NameInvalid;
    
    public abstract void register_place(final String place_name, final String location) throws NameInvalid;
    
    public abstract void unregister_agent(final Name agent_name) throws EntryNotFound;
    
    public abstract void unregister_agent_system(final Name agent_name) throws EntryNotFound;
    
    public abstract void unregister_place(final String place_name) throws EntryNotFound;
    
}
