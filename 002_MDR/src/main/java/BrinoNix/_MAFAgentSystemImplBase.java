/*
 * Server-side dispatch for the MAFAgentSystem operations. A request arrives as an interface id, a
 * method id and an argument stream, and the instance _execute checks the interface id before
 * passing the method id to the static _execute. The static switch reads the arguments in call
 * order and invokes the matching abstract operation on the target. It then writes either the
 * result or a caught user exception to the output stream, returning true only in the exception
 * case. _methods pairs each operation name with the method id the switch expects, and _ids names
 * the one interface this skeleton serves, so a concrete subclass must supply all fourteen
 * operations.
 */
package BrinoNix;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * This class defines the interface between a Java agent system implementor and the necessary CORBA machinery. The programmer writes a class which extends `_MAFAgentSystemImplBase' and defines methods for all the CORBA operations of MAFAgentSystem.
 */
public abstract class _MAFAgentSystemImplBase extends Skeleton implements MAFAgentSystem{
    
    //Contructors
    public _MAFAgentSystemImplBase() {}
    
    /**
     * Unlike the public no-argument constructor, this one forwards obj_id to the Skeleton
     * constructor.
     */
    protected _MAFAgentSystemImplBase(String obj_id) {
        super(obj_id);
    }
    
    //Methods
    public static boolean _execute(final MAFAgentSystem target, final int opCode, final InputStream in, final OutputStream out) {
        // Each case reads its arguments from in in exactly the order the caller wrote them,
        // because the stream carries no field tags; swapping two reads misaligns every later
        // value. The returned flag is false when the operation returned normally, with any result
        // already in out. It is true when a declared user exception was caught and its Helper
        // wrote it to out instead. Exceptions not caught here, and the MARSHAL thrown for an op
        // code outside 0 to 13, propagate to the caller of _execute.
        switch (opCode) {
            case 0:
                try {
                    // create_agent takes eight arguments; Helper classes decode the structured
                    // types, while the plain strings are read directly with read_string.
                    final Name _arg0 = NameHelper.read(in);
                    final AgentProfile _arg1 = AgentProfileHelper.read(in);
                    final byte[] _arg2 = OctetStringHelper.read(in);
                    final String _arg3 = in.read_string();
                    final Any[] _arg4 = ArgumentsHelper.read(in);
                    final ClassName[] _arg5 = ClassNameListHelper.read(in);
                    final String _arg6 = in.read_string();
                    final MAFAgentSystem _arg7 = MAFAgentSystemHelper.read(in);
                    // The result is written only after the call returns, so a thrown exception
                    // leaves no partial result in out ahead of the exception that is written.
                    final Name ___result = target.create_agent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    NameHelper.write(out, ___result);
                    return false;
                }
                catch (final ClassUnknown ___ex) {
                    // Each declared exception of create_agent has its own catch and Helper, so the
                    // caller receives the specific exception type rather than a generic failure.
                    ClassUnknownHelper.write(out, ___ex);
                    return true;
                }
                catch (final ArgumentInvalid ___ex) {
                    ArgumentInvalidHelper.write(out, ___ex);
                    return true;
                }
                catch (final SerializationFailed ___ex) {
                    SerializationFailedHelper.write(out, ___ex);
                    return true;
                }
                catch (final MAFExtendedException ___ex) {
                    MAFExtendedExceptionHelper.write(out, ___ex);
                    return true;
                }
            case 1:
                try {
                    final ClassName[] _arg0 = ClassNameListHelper.read(in);
                    final String _arg1 = in.read_string();
                    final AgentProfile _arg2 = AgentProfileHelper.read(in);
                    final byte[][] ___result = target.fetch_class(_arg0, _arg1, _arg2);
                    // The two-dimensional byte result is written as a whole by OctetStringsHelper.
                    OctetStringsHelper.write(out, ___result);
                    return false;
                }
                catch (final ClassUnknown ___ex) {
                    ClassUnknownHelper.write(out, ___ex);
                    return true;
                }
                catch (final MAFExtendedException ___ex) {
                    MAFExtendedExceptionHelper.write(out, ___ex);
                    return true;
                }
            case 2:
                try {
                    final AgentProfile _arg0 = AgentProfileHelper.read(in);
                    final String ___result = target.find_nearby_agent_system_of_profile(_arg0);
                    // The location string goes out with write_string, since a plain string needs
                    // no Helper.
                    out.write_string(___result);
                    return false;
                }
                catch (final EntryNotFound ___ex) {
                    EntryNotFoundHelper.write(out, ___ex);
                    return true;
                }
            case 3:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    final AgentStatus ___result = target.get_agent_status(_arg0);
                    // AgentStatus is sent as its integer value() through write_long rather than
                    // through a Helper, so the receiver must map that number back to the status.
                    out.write_long(___result.value());
                    return false;
                }
                catch (final NameInvalid ___ex) {
                    NameInvalidHelper.write(out, ___ex);
                    return true;
                }
            // get_agent_system_info takes no arguments and declares no exceptions, so this case
            // reads nothing from in and has no try block.
            case 4: {
                final AgentSystemInfo ___result = target.get_agent_system_info();
                AgentSystemInfoHelper.write(out, ___result);
                return false;
            }
            case 5:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    final AuthInfo ___result = target.get_auth_info(_arg0);
                    AuthInfoHelper.write(out, ___result);
                    return false;
                }
                catch (final NameInvalid ___ex) {
                    NameInvalidHelper.write(out, ___ex);
                    return true;
                }
            case 6:
                try {
                    // get_MAFFinder takes no arguments; only FinderNotFound is turned into an
                    // exception reply.
                    final MAFFinder ___result = target.get_MAFFinder();
                    MAFFinderHelper.write(out, ___result);
                    return false;
                }
                catch (final FinderNotFound ___ex) {
                    FinderNotFoundHelper.write(out, ___ex);
                    return true;
                }
            // Cases 7 to 9 return lists and declare no exceptions, so any runtime exception from
            // the target leaves _execute uncaught.
            case 7: {
                final Name[] ___result = target.list_all_agents();
                NameListHelper.write(out, ___result);
                return false;
            }
            case 8: {
                // authority_id arrives as an octet sequence and is passed directly to the target.
                final byte[] _arg0 = OctetStringHelper.read(in);
                final Name[] ___result = target.list_all_agents_of_authority(_arg0);
                NameListHelper.write(out, ___result);
                return false;
            }
            case 9: {
                final String[] ___result = target.list_all_places();
                LocationsHelper.write(out, ___result);
                return false;
            }
            case 10:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    final AgentProfile _arg1 = AgentProfileHelper.read(in);
                    final byte[] _arg2 = OctetStringHelper.read(in);
                    final String _arg3 = in.read_string();
                    final ClassName[] _arg4 = ClassNameListHelper.read(in);
                    final String _arg5 = in.read_string();
                    final MAFAgentSystem _arg6 = MAFAgentSystemHelper.read(in);
                    // receive_agent takes the same arguments as create_agent except the Any[] and
                    // returns nothing, so a normal return writes nothing to out.
                    target.receive_agent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    return false;
                }
                catch (final ClassUnknown ___ex) {
                    ClassUnknownHelper.write(out, ___ex);
                    return true;
                }
                catch (final ArgumentInvalid ___ex) {
                    ArgumentInvalidHelper.write(out, ___ex);
                    return true;
                }
                catch (final SerializationFailed ___ex) {
                    SerializationFailedHelper.write(out, ___ex);
                    return true;
                }
                catch (final MAFExtendedException ___ex) {
                    MAFExtendedExceptionHelper.write(out, ___ex);
                    return true;
                }
            case 11:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    // Cases 11 to 13 share one shape: read a Name, call the void operation, and
                    // report either AgentNotFound or that operation's own failure exception.
                    target.resume_agent(_arg0);
                    return false;
                }
                catch (final AgentNotFound ___ex) {
                    AgentNotFoundHelper.write(out, ___ex);
                    return true;
                }
                catch (final ResumeFailed ___ex) {
                    ResumeFailedHelper.write(out, ___ex);
                    return true;
                }
            case 12:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    target.suspend_agent(_arg0);
                    return false;
                }
                catch (final AgentNotFound ___ex) {
                    AgentNotFoundHelper.write(out, ___ex);
                    return true;
                }
                catch (final SuspendFailed ___ex) {
                    SuspendFailedHelper.write(out, ___ex);
                    return true;
                }
            case 13:
                try {
                    final Name _arg0 = NameHelper.read(in);
                    target.terminate_agent(_arg0);
                    return false;
                }
                catch (final AgentNotFound ___ex) {
                    AgentNotFoundHelper.write(out, ___ex);
                    return true;
                }
                catch (final TerminateFailed ___ex) {
                    TerminateFailedHelper.write(out, ___ex);
                    return true;
                }
            default:
                // An op code outside 0 to 13 matches no operation, and MARSHAL signals a request
                // that cannot be decoded against this interface.
                throw new MARSHAL();
        }
    }
    
    /**
     * Only interface id 0 is served, which is the interface id in every entry of _methods; any
     * other id throws MARSHAL. The work goes to the static _execute with _this() as the target, so
     * the subclass's implementations of the abstract operations are what run.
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
     * Returns the shared static array itself rather than a copy, so every instance reports the
     * same single repository id.
     */
    public String[] _ids() {
        return __ids;
    }
    
    /**
     * Builds a new array on each call. The third argument of each entry must equal the case label
     * for that operation in the static switch: for example, get_agent_status maps to 3 and is
     * handled by case 3. Reordering either the cases or the entries without the other breaks
     * dispatch.
     */
    public MethodPointer[] _methods() {
        return new MethodPointer[] {
            new MethodPointer("create_agent",0,0),
            new MethodPointer("fetch_class",0,1),
            new MethodPointer("find_nearby_agent_system_of_profile",0,2),
            new MethodPointer("get_agent_status",0,3),
            new MethodPointer("get_agent_system_info",0,4),
            new MethodPointer("get_auth_info",0,5),
            new MethodPointer("get_MAFFinder",0,6),
            new MethodPointer("list_all_agents",0,7),
            new MethodPointer("list_all_agents_of_authority",0,8),
            new MethodPointer("list_all_places",0,9),
            new MethodPointer("receive_agent",0,10),
            new MethodPointer("resume_agent",0,11),
            new MethodPointer("suspend_agent",0,12),
            new MethodPointer("terminate_agent",0,13)
        };
    }
    
    /**
     * Returns this object as the MAFAgentSystem target used by the instance _execute.
     */
    public MAFAgentSystem _this() {
        return this;
    }
    
    //Protected Variable
    protected MAFAgentSystem _wrapper = null;
    
    //Variables
    private static String[] __ids = new String[] {"IDL:BrinoNix/MAFAgentSystem:1.0"};
    
    //Abstract Methods
    public abstract Name create_agent(final Name agent_name, final AgentProfile profile, final byte[] arguments, final String agent_class_name, final Any[] param_types, final ClassName[] class_names, final String src_system_location, final MAFAgentSystem src_agent_system_ref) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException;
    
    /**
     * The throws clause of each abstract operation matches the catch blocks of its case in the
     * static _execute. An exception type added here also needs a catch and a Helper write there,
     * or it escapes _execute uncaught.
     */
    public abstract byte[][] fetch_class(final ClassName[] class_names, final String src_system_location, final AgentProfile profile) throws ClassUnknown, MAFExtendedException;
    
    public abstract String find_nearby_agent_system_of_profile(final AgentProfile profile) throws EntryNotFound;
    
    public abstract AgentStatus get_agent_status(final Name agent_name) throws NameInvalid;
    
    /**
     * Operations without a throws clause are dispatched by cases that have no try block.
     */
    public abstract AgentSystemInfo get_agent_system_info();
    
    public abstract AuthInfo get_auth_info(final Name agent_name) throws NameInvalid;
    
    public abstract MAFFinder get_MAFFinder() throws FinderNotFound;
    
    public abstract Name[] list_all_agents();
    
    public abstract Name[] list_all_agents_of_authority(final byte[] authority_id);
    
    public abstract String[] list_all_places();
    
    public abstract void receive_agent(final Name agent_name, final AgentProfile profile, final byte[] agent_states, final String agent_class_name, final ClassName[] class_names, final String src_system_location, final MAFAgentSystem src_agent_system_ref) throws ClassUnknown, ArgumentInvalid, SerializationFailed, MAFExtendedException;
    
    public abstract void resume_agent(final Name agent_name) throws AgentNotFound, ResumeFailed;
    
    public abstract void suspend_agent(final Name agent_name) throws AgentNotFound, SuspendFailed;
    
    public abstract void terminate_agent(final Name agent_name) throws AgentNotFound, TerminateFailed;
    
}
