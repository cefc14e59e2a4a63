package osagent;

import org.omg.CORBA.BindOptions;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

/**
 * Stands in for VisiBroker's bind-by-name directory (its Smart Agent and ORB.bind): a server
 * registers an object under its repository id and, optionally, an object name; a client binds to
 * an object of a given repository id, by name or to any one of that type. Kept in the CORBA name
 * service that the ORB reaches (org.omg.CORBA.ORBInitialHost/Port), as entries (repository id,
 * name), the entry (repository id, "") holding the last object registered of that type.
 */
public class Directory {

    private static NamingContext root(ORB orb) throws Exception {
        return NamingContextHelper.narrow(orb.resolve_initial_references("NameService"));
    }

    /** Registers obj under its repository id and, if it is a named Skeleton, under its name. */
    public static void register(ORB orb, org.omg.CORBA.Object obj) {
        String name = obj instanceof org.omg.CORBA.portable.Skeleton
            ? ((org.omg.CORBA.portable.Skeleton) obj)._object_name() : null;
        register(orb, obj, ((ObjectImpl) obj)._ids()[0], name);
    }

    public static void register(ORB orb, org.omg.CORBA.Object obj, String repositoryId, String name) {
        try {
            NamingContext root = root(orb);
            root.rebind(new NameComponent[] {new NameComponent(repositoryId, "")}, obj);
            if (name != null) {
                root.rebind(new NameComponent[] {new NameComponent(repositoryId, name)}, obj);
            }
        } catch (Exception e) {
            throw new org.omg.CORBA.OBJECT_NOT_EXIST("directory: cannot register " + repositoryId + ": " + e);
        }
    }

    /**
     * The form of ORB.bind: the host is the name server's (the ORB's initial host), so it is not
     * used; a null name binds to any object of the type.
     */
    public static org.omg.CORBA.Object bind(ORB orb, String repositoryId, String host, String name, BindOptions options) {
        try {
            return root(orb).resolve(new NameComponent[] {new NameComponent(repositoryId, name == null ? "" : name)});
        } catch (Exception e) {
            throw new org.omg.CORBA.OBJECT_NOT_EXIST("directory: no object " + repositoryId + (name == null ? "" : " named " + name));
        }
    }
}
