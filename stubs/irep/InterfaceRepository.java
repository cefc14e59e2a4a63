/*
 * Each definition is a Def kept in the defs list, and its index, written as decimal text, is the
 * POA object id of its reference. References are made with create_reference_with_id as they are
 * needed, so no definition is activated on its own. One default servant serves them all: invoke
 * turns the request's object id back into a Def and switches on the operation name, decoding the
 * arguments with the type codes it lists. The lookup maps are shared by every request: byId holds
 * each definition that has a repository id, and primitives holds the single definition kept for
 * each primitive kind. main must set the POA before any reference is made.
 */
package irep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.*;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.PortableServer.*;

/**
 * Stands in for VisiBroker's writable Interface Repository server: a process that keeps the
 * definitions its clients create (modules, interfaces with their operations, structs, exceptions,
 * sequences) and answers the look-ups made on them. It serves the part of the IR interfaces
 * (org.omg.CORBA.Repository, InterfaceDef, OperationDef, StructDef, ...) that the CORBA agents
 * call, through one dynamic servant; it registers the Repository in the bind-by-name directory
 * (osagent.Directory), where RepositoryHelper's bind finds it.
 *
 * Start: java irep.InterfaceRepository [-ORBInitialPort n] [StructHelper ...] - the named IDL
 * helper classes are loaded as if their IDL had been given: each struct type they describe is
 * defined in the repository.
 */
public class InterfaceRepository extends org.omg.PortableServer.DynamicImplementation {

    /** One definition of the repository; its object id is its index in defs. */
    static class Def {
        int oid;
        DefinitionKind kind;
        String id, name, version;
        Def container;
        List<Def> contents = new ArrayList<>();
        int primitive;
        int bound;
        Def element;
        StructMember[] members;
        org.omg.CORBA.Object resultDef;
        OperationMode mode;
        ParameterDescription[] params;
        ExceptionDef[] exceptions;
        String[] contexts;
    }

    private final ORB orb;
    private POA poa;
    private final List<Def> defs = new ArrayList<>();
    private final Map<String, Def> byId = new HashMap<>();
    private final Map<Integer, Def> primitives = new HashMap<>();

    InterfaceRepository(ORB orb) {
        this.orb = orb;
        newDef(DefinitionKind.dk_Repository, null, "", "", "");
    }

    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        InterfaceRepository ir = new InterfaceRepository(orb);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        ir.poa = root.create_POA("InterfaceRepository", root.the_POAManager(), new Policy[] {
            root.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
            root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID),
            root.create_servant_retention_policy(ServantRetentionPolicyValue.NON_RETAIN)});
        ir.poa.set_servant(ir);
        root.the_POAManager().activate();
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-")) {
                i++;
            } else {
                TypeCode tc = (TypeCode) Class.forName(args[i]).getMethod("type").invoke(null);
                ir.struct(ir.defs.get(0), tc.id(), tc.name(), ir.membersOf(tc));
                System.out.println("InterfaceRepository: " + tc.id());
            }
        }
        osagent.Directory.register(orb, ir.ref(ir.defs.get(0)), RepositoryHelper.id(), null);
        System.out.println("InterfaceRepository ready");
        orb.run();
    }

    private Def newDef(DefinitionKind kind, Def container, String id, String name, String version) {
        Def d = new Def();
        d.oid = defs.size();
        d.kind = kind;
        d.container = container;
        d.id = id;
        d.name = name;
        d.version = version;
        defs.add(d);
        if (container != null) {
            container.contents.add(d);
        }
        if (id.length() > 0) {
            byId.put(id, d);
        }
        return d;
    }

    /** A create_* of an id already defined gives back that definition. */
    private Def contained(DefinitionKind kind, Def container, String id, String name, String version) {
        // An id already in the repository gives back its definition, whatever its kind or
        // container. The CORBA Interface Repository instead raises BAD_PARAM for an id that
        // already exists.
        Def d = byId.get(id);
        return d != null ? d : newDef(kind, container, id, name, version);
    }

    private Def struct(Def container, String id, String name, StructMember[] members) {
        Def d = contained(DefinitionKind.dk_Struct, container, id, name, "1.0");
        d.members = members;
        return d;
    }

    /** Members of a struct type code, each with its type definition in this repository. */
    private StructMember[] membersOf(TypeCode tc) throws Exception {
        StructMember[] m = new StructMember[tc.member_count()];
        for (int i = 0; i < m.length; i++) {
            TypeCode t = tc.member_type(i);
            m[i] = new StructMember(tc.member_name(i), t, IDLTypeHelper.narrow(ref(typeDef(t))));
        }
        return m;
    }

    private Def typeDef(TypeCode t) throws Exception {
        if (t.kind() == TCKind.tk_sequence) {
            Def s = newDef(DefinitionKind.dk_Sequence, null, "", "", "");
            s.bound = t.length();
            s.element = typeDef(t.content_type());
            return s;
        }
        for (int pk = 0; pk < TK_OF_PK.length; pk++) {
            if (TK_OF_PK[pk] == t.kind().value()) {
                return primitive(pk);
            }
        }
        throw new BAD_PARAM("not a primitive or sequence type: " + t);
    }

    /** TCKind value of each PrimitiveKind. */
    private static final int[] TK_OF_PK = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 18, 14, 23, 24, 25, 26, 27};

    private Def primitive(int pk) {
        Def d = primitives.get(pk);
        if (d == null) {
            d = newDef(DefinitionKind.dk_Primitive, null, "", "", "");
            d.primitive = pk;
            primitives.put(pk, d);
        }
        return d;
    }

    private static final String IR = "IDL:omg.org/CORBA/";

    private static String typeId(Def d) {
        switch (d.kind.value()) {
            case DefinitionKind._dk_Repository: return IR + "Repository:1.0";
            case DefinitionKind._dk_Module: return IR + "ModuleDef:1.0";
            case DefinitionKind._dk_Interface: return IR + "InterfaceDef:1.0";
            case DefinitionKind._dk_Operation: return IR + "OperationDef:1.0";
            case DefinitionKind._dk_Struct: return IR + "StructDef:1.0";
            case DefinitionKind._dk_Exception: return IR + "ExceptionDef:1.0";
            case DefinitionKind._dk_Sequence: return IR + "SequenceDef:1.0";
            default: return IR + "PrimitiveDef:1.0";
        }
    }

    public String[] _all_interfaces(POA p, byte[] oid) {
        Def d = defs.get(oidOf(oid));
        String[] more;
        switch (d.kind.value()) {
            case DefinitionKind._dk_Repository: more = new String[] {"Container"}; break;
            case DefinitionKind._dk_Module: more = new String[] {"Container", "Contained"}; break;
            case DefinitionKind._dk_Interface: more = new String[] {"Container", "Contained", "IDLType"}; break;
            case DefinitionKind._dk_Operation: more = new String[] {"Contained"}; break;
            case DefinitionKind._dk_Struct: more = new String[] {"TypedefDef", "Container", "Contained", "IDLType"}; break;
            case DefinitionKind._dk_Exception: more = new String[] {"Container", "Contained"}; break;
            default: more = new String[] {"IDLType"}; break;
        }
        String[] all = new String[more.length + 2];
        all[0] = typeId(d);
        for (int i = 0; i < more.length; i++) {
            all[i + 1] = IR + more[i] + ":1.0";
        }
        all[all.length - 1] = IR + "IRObject:1.0";
        return all;
    }

    private static byte[] oidBytes(int oid) {
        return Integer.toString(oid).getBytes();
    }

    private static int oidOf(byte[] oid) {
        return Integer.parseInt(new String(oid));
    }

    private org.omg.CORBA.Object ref(Def d) {
        return d == null ? null : poa.create_reference_with_id(oidBytes(d.oid), typeId(d));
    }

    private Def def(org.omg.CORBA.Object ref) {
        try {
            return ref == null ? null : defs.get(oidOf(poa.reference_to_id(ref)));
        } catch (Exception e) {
            throw new BAD_PARAM("not a definition of this repository");
        }
    }

    private String absoluteName(Def d) {
        return d.container == null ? "" : absoluteName(d.container) + "::" + d.name;
    }

    private TypeCode type(Def d) {
        switch (d.kind.value()) {
            case DefinitionKind._dk_Primitive:
                if (d.primitive == PrimitiveKind._pk_objref) {
                    return orb.create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object");
                }
                return orb.get_primitive_tc(TCKind.from_int(TK_OF_PK[d.primitive]));
            case DefinitionKind._dk_Sequence: return orb.create_sequence_tc(d.bound, type(d.element));
            case DefinitionKind._dk_Struct: return orb.create_struct_tc(d.id, d.name, d.members);
            case DefinitionKind._dk_Exception: return orb.create_exception_tc(d.id, d.name, d.members);
            case DefinitionKind._dk_Interface: return orb.create_interface_tc(d.id, d.name);
            default: throw new BAD_OPERATION("no type for " + d.kind.value());
        }
    }

    private Any[] arguments(ServerRequest r, TypeCode... types) {
        NVList list = orb.create_list(types.length);
        Any[] a = new Any[types.length];
        for (int i = 0; i < types.length; i++) {
            a[i] = orb.create_any();
            a[i].type(types[i]);
            list.add_value("", a[i], ARG_IN.value);
        }
        r.arguments(list);
        return a;
    }

    private TypeCode tc(TCKind k) {
        return orb.get_primitive_tc(k);
    }

    private TypeCode[] created() {
        return new TypeCode[] {tc(TCKind.tk_string), tc(TCKind.tk_string), tc(TCKind.tk_string)};
    }

    private TypeCode[] with(TypeCode[] a, TypeCode... b) {
        TypeCode[] c = new TypeCode[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** The reference to d as the result, a nil reference where there is no d. */
    private void result(ServerRequest r, Def d, TypeCode type) {
        Any a = orb.create_any();
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        out.write_Object(ref(d));
        a.read_value(out.create_input_stream(), type);
        r.set_result(a);
    }

    public synchronized void invoke(ServerRequest r) {
        Def d = defs.get(oidOf(_object_id()));
        String op = r.operation();
        Any res = orb.create_any();
        Any[] a;
        switch (op) {
            case "_get_def_kind":
                arguments(r);
                DefinitionKindHelper.insert(res, d.kind);
                break;
            case "_get_id":
                arguments(r);
                res.insert_string(d.id);
                break;
            case "_get_name":
                arguments(r);
                res.insert_string(d.name);
                break;
            case "_get_version":
                arguments(r);
                res.insert_string(d.version);
                break;
            case "_get_absolute_name":
                arguments(r);
                res.insert_string(absoluteName(d));
                break;
            case "_get_type":
                arguments(r);
                res.insert_TypeCode(type(d));
                break;
            case "_get_members":
                arguments(r);
                StructMemberSeqHelper.insert(res, d.members);
                break;
            case "_get_params":
                arguments(r);
                ParDescriptionSeqHelper.insert(res, d.params);
                break;
            case "_get_result_def":
                arguments(r);
                res.insert_Object(d.resultDef, IDLTypeHelper.type());
                break;
            case "_get_result":
                arguments(r);
                res.insert_TypeCode(type(def(d.resultDef)));
                break;
            case "_get_exceptions":
                arguments(r);
                ExceptionDefSeqHelper.insert(res, d.exceptions);
                break;
            case "get_primitive":
                // read as its number: the ORB's PrimitiveKind stops at pk_objref
                a = arguments(r, tc(TCKind.tk_ulong));
                result(r, primitive(a[0].extract_ulong()), PrimitiveDefHelper.type());
                return;
            case "create_sequence": {
                a = arguments(r, tc(TCKind.tk_ulong), IDLTypeHelper.type());
                Def s = newDef(DefinitionKind.dk_Sequence, null, "", "", "");
                s.bound = a[0].extract_ulong();
                s.element = def(a[1].extract_Object());
                result(r, s, SequenceDefHelper.type());
                return;
            }
            case "create_module":
                a = arguments(r, created());
                result(r, contained(DefinitionKind.dk_Module, d, a[0].extract_string(), a[1].extract_string(), a[2].extract_string()), ModuleDefHelper.type());
                return;
            case "create_interface":
                // The abstract flag and base interfaces are decoded so the request can be read,
                // but they are not kept. CORBA's create_interface records both.
                a = arguments(r, with(created(), tc(TCKind.tk_boolean), InterfaceDefSeqHelper.type()));
                result(r, contained(DefinitionKind.dk_Interface, d, a[0].extract_string(), a[1].extract_string(), a[2].extract_string()), InterfaceDefHelper.type());
                return;
            case "create_struct":
                a = arguments(r, with(created(), StructMemberSeqHelper.type()));
                // The version argument is decoded but not used: every struct is recorded as
                // version 1.0. CORBA's create_struct stores the version it is given.
                result(r, struct(d, a[0].extract_string(), a[1].extract_string(), StructMemberSeqHelper.extract(a[3])), StructDefHelper.type());
                return;
            case "create_exception": {
                a = arguments(r, with(created(), StructMemberSeqHelper.type()));
                Def e = contained(DefinitionKind.dk_Exception, d, a[0].extract_string(), a[1].extract_string(), a[2].extract_string());
                e.members = StructMemberSeqHelper.extract(a[3]);
                result(r, e, ExceptionDefHelper.type());
                return;
            }
            case "create_operation": {
                a = arguments(r, with(created(), IDLTypeHelper.type(), OperationModeHelper.type(), ParDescriptionSeqHelper.type(), ExceptionDefSeqHelper.type(), ContextIdSeqHelper.type()));
                Def o = contained(DefinitionKind.dk_Operation, d, a[0].extract_string(), a[1].extract_string(), a[2].extract_string());
                o.resultDef = a[3].extract_Object();
                o.mode = OperationModeHelper.extract(a[4]);
                o.params = ParDescriptionSeqHelper.extract(a[5]);
                o.exceptions = ExceptionDefSeqHelper.extract(a[6]);
                o.contexts = ContextIdSeqHelper.extract(a[7]);
                result(r, o, OperationDefHelper.type());
                return;
            }
            case "lookup_id":
                a = arguments(r, tc(TCKind.tk_string));
                result(r, byId.get(a[0].extract_string()), ContainedHelper.type());
                return;
            case "lookup_name": {
                // The exclude-inherited flag is decoded but never used. CORBA's lookup_name leaves
                // out inherited definitions when that flag is true.
                a = arguments(r, tc(TCKind.tk_string), tc(TCKind.tk_long), DefinitionKindHelper.type(), tc(TCKind.tk_boolean));
                List<Contained> found = new ArrayList<>();
                lookupName(d, a[0].extract_string(), a[1].extract_long(), DefinitionKindHelper.extract(a[2]), found);
                ContainedSeqHelper.insert(res, found.toArray(new Contained[0]));
                break;
            }
            case "describe_interface":
                arguments(r);
                org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescriptionHelper.insert(res, describe(d));
                break;
            default:
                // Other operations of the IR interfaces, such as contents, describe or destroy,
                // end here with BAD_OPERATION, whereas the CORBA repository serves them.
                throw new BAD_OPERATION(op + " is not served by this repository");
        }
        r.set_result(res);
    }

    private void lookupName(Def d, String name, int levels, DefinitionKind kind, List<Contained> found) {
        for (Def c : d.contents) {
            if (c.name.equals(name) && (kind == DefinitionKind.dk_all || kind == c.kind)) {
                found.add(ContainedHelper.narrow(ref(c)));
            }
            if (levels != 1) {
                lookupName(c, name, levels - 1, kind, found);
            }
        }
    }

    private FullInterfaceDescription describe(Def d) {
        List<OperationDescription> ops = new ArrayList<>();
        for (Def o : d.contents) {
            if (o.kind == DefinitionKind.dk_Operation) {
                ExceptionDescription[] ex = new ExceptionDescription[o.exceptions.length];
                for (int i = 0; i < ex.length; i++) {
                    Def e = def(o.exceptions[i]);
                    ex[i] = new ExceptionDescription(e.name, e.id, e.container.id, e.version, type(e));
                }
                ops.add(new OperationDescription(o.name, o.id, d.id, o.version, type(def(o.resultDef)), o.mode, o.contexts, o.params, ex));
            }
        }
        // The description always has no attributes and no base interfaces, and marks the interface
        // as not abstract. CORBA's describe_interface reports the interface's own attributes,
        // bases and abstract flag.
        return new FullInterfaceDescription(d.name, d.id, d.container.id, d.version, false,
            ops.toArray(new OperationDescription[0]), new AttributeDescription[0], new String[0], type(d));
    }

    /**
     * Stands in for VisiBroker's org.omg.CORBA.Object._get_interface(), which its ORB answers from
     * the Interface Repository: the object's repository id, read from its IOR, is looked up in the
     * repository found in the directory.
     */
    public static InterfaceDef interfaceOf(ORB orb, org.omg.CORBA.Object obj) {
        byte[] ior = java.util.HexFormat.of().parseHex(orb.object_to_string(obj).substring(4));
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(ior);
        b.order(ior[0] == 0 ? java.nio.ByteOrder.BIG_ENDIAN : java.nio.ByteOrder.LITTLE_ENDIAN);
        String id = new String(ior, 8, b.getInt(4) - 1);
        Repository repository = RepositoryHelper.narrow(osagent.Directory.bind(orb, RepositoryHelper.id(), null, null, null));
        return InterfaceDefHelper.narrow(repository.lookup_id(id));
    }
}
