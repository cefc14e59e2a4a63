/*
 * Base for agents served through the CORBA dynamic skeleton interface. register_to_ORB wraps the
 * agent in a _tie_Dynamic under an interface id and connects it. After that, the same tie is bound
 * or unbound in the naming service, handed out by getServer and used for interface lookup.
 * Subclasses supply invoke, which the tie forwards each request to, plus putArg and run.
 * register_to_ORB must run first, since until then and after disconnect_from_ORB the tie is null.
 */
package VelviMex;

import AgentSystem.Agent;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

// Implementa l'interfaccia come se fosse una DynamicCORBA
public abstract class AgentServerDynamicCORBA extends Agent implements DynamicOperations {

    /**
     * The servant connected to the ORB; it stays null until register_to_ORB and returns to null
     * after disconnect_from_ORB.
     */
    _tie_Dynamic tD = null;
    private String interface_name = null;
    public AgentServerDynamicCORBA() {
    }


    public org.omg.CORBA.InterfaceDef _get_interface() {
        return irep.InterfaceRepository.interfaceOf(VelviMexManager._orb(), tD);
    }

    public void disconnect_from_ORB() {
        VelviMexManager._orb().disconnect(tD);
        tD = null;
    }

    public String getInterfaceName()
    {
        return interface_name;
    }

    public org.omg.CORBA.Object getServer() {
        return tD;
    }

    public abstract void invoke(org.omg.CORBA.ServerRequest r);

    public abstract void putArg(Object a);

    /**
     * Binds the tie under a single name component with an empty kind; rebind replaces an existing
     * binding of that name, and any failure is printed instead of thrown.
     */
    public void register_to_NameServer(String NomeOggetto) {
        org.omg.CORBA.Object initial_ref = null;
        try {
            initial_ref = VelviMexManager._orb().resolve_initial_references("NameService");
            if (initial_ref == null) {
                System.err.println("NameService == null");
            } else {
                NamingContext naming_context = NamingContextHelper.narrow(initial_ref);
                if (naming_context == null) {
                    System.err.println("NameService == null");
                } else {
                    naming_context.rebind(new NameComponent[]{new NameComponent(NomeOggetto, "")}, tD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Non sono riuscito a registrare al NameServer");
        }
        return;
    }

    public void register_to_ORB(String nome_interfaccia) {
        interface_name = nome_interfaccia;
        // The repository id is built as "IDL:" + name + ":1.0", e.g. "Calc" gives "IDL:Calc:1.0".
        tD = new _tie_Dynamic(this, "IDL:" + nome_interfaccia + ":1.0");
        VelviMexManager._orb().connect(tD);

    }

    /**
     * Mirrors register_to_NameServer with unbind; a missing name or an unreachable service is only
     * printed.
     */
    public void remove_from_NameServer(String NomeOggetto)
    {
           org.omg.CORBA.Object initial_ref = null;
           try {
               initial_ref = VelviMexManager._orb().resolve_initial_references("NameService");
               if (initial_ref == null) {
                   System.err.println("NameService == null");
               } else {
                   NamingContext naming_context = NamingContextHelper.narrow(initial_ref);
                   if (naming_context == null) {
                       System.err.println("NameService == null");
                   } else {
			naming_context.unbind(new NameComponent[]{new NameComponent(NomeOggetto, "")});                       
                   }
               }
           } catch (Exception e) {
               e.printStackTrace();
               System.err.println("Non sono riuscito ad eliminare il nome al NameServer");
           }
           return;
    }

    public abstract void run();
}
