package VelviMex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

/**
 * Serves dynamic requests by finding a method of the concrete class with the requested operation
 * name and calling it through reflection.
 */
public abstract class CORBAAgent extends AgentServerDynamicCORBA implements CORBAObject {

    private String[] operazioni;

    public CORBAAgent() {
    }

    public Object call(String operazione, Object[] parametri) throws Exception {
        return VelviMexManager.call(getObject(), operazione, parametri);
    }

    public org.omg.CORBA.Object getObject() {
        return super.getServer();
    }

    public void invoke(org.omg.CORBA.ServerRequest r) {

        String operazione = r.op_name();

        // Cerco l'operazione all'interno dei metodi del DEA
        Method[] metodi = this.getClass().getDeclaredMethods();
        boolean trovato = false;
        int indice = 0;
        while (!trovato && indice < metodi.length) {
            if (metodi[indice].getName().equals(operazione)) {
                trovato = true;
            } else {
                indice++;
            }
        }
        if (!trovato) {
            throw new BAD_OPERATION();
        }
        Method metodo_trovato = metodi[indice];
        if (!trovato || !metodo_trovato.getName().equals(operazione)) {
            throw new BAD_OPERATION();
        }
        // Costruisco la lista dei parametri
        NVList listaparametri = VelviMexManager.crea_lista_parametri(metodo_trovato);
        // Costruisco il valore di ritorno
        TypeCode ritorno = VelviMexManager.crea_ritorno(metodo_trovato);
        
        // The ORB fills the argument values into the list here, so this must come before any value
        // is read.
        r.params(listaparametri);
        try {
            // Estraggo i parametri dalla lista
            Class[] classi_parametri = metodo_trovato.getParameterTypes();
            int n_parametri = classi_parametri.length;
            // The IDL argument count must equal the Java parameter count; otherwise values would
            // land in the wrong slots.
            if (listaparametri.count() != n_parametri) {
                throw new BAD_OPERATION();
            }
            
            Object[] parametri = new Object[n_parametri];
            for (int j = 0; j < n_parametri; j++) {
                parametri[j] = VelviMexManager.extract(listaparametri.item(j).value(), classi_parametri[j]);
            }

            try {
                
                // Invoco il metodo selezionato
                Object valore = metodo_trovato.invoke((Object) this, parametri);
                Class classe_ritorno = metodo_trovato.getReturnType();
                Any risultato = VelviMexManager._orb().create_any();
                risultato.type(ritorno);
                
                // For void methods the Any carries only its type code.
                if (!classe_ritorno.getName().equals("void")) {
                    VelviMexManager.insert(risultato, valore, classe_ritorno);
                }
                // Rendo il valore di ritorno alla ServerRequest
                r.result(risultato);
                return;
            } catch (InvocationTargetException e) {
                // In questo caso c'è stato un errore all'interno del metodo invocato
                // Quindi è stata sollevata un'eccezione dal server

                // Controllo se l'eccezione è stata dichiarata nella signature
                Class[] eccezioni_dichiarate = metodo_trovato.getExceptionTypes();
                String[] nomi_eccezioni_dichiarate = new String[eccezioni_dichiarate.length];
                for (int j = 0; j < eccezioni_dichiarate.length; j++) {
                    nomi_eccezioni_dichiarate[j] = eccezioni_dichiarate[j].getName();
                }
                Throwable eccezione = e.getTargetException();
                // Matches when the exception's class name equals a declared class name.
                if (trovato(eccezione.getClass().getName(), nomi_eccezioni_dichiarate)) {
                    Any risultato = VelviMexManager._orb().create_any();
                    StructMember[] membri = new StructMember[0];
                    // Sent as a memberless exception whose repository id is "IDL:" + class name +
                    // ":1.0", e.g. "IDL:pkg.Err:1.0". The body holds just that id string, the same
                    // form AgentNotFoundHelper writes.
                    // (the id is written into the Any's stream: insert_string would make it a string)
                    org.omg.CORBA.portable.OutputStream corpo = risultato.create_output_stream();
                    corpo.write_string("IDL:" + eccezione.getClass().getName() + ":1.0");
                    risultato.read_value(corpo.create_input_stream(), VelviMexManager._orb().create_exception_tc("IDL:" + eccezione.getClass().getName() + ":1.0", eccezione.getClass().getName(), membri));
                    r.except(risultato);
                    return;
                } else {
                    // se l'eccezione non è stata dichiarata ...
                    e.printStackTrace();
                    // Undeclared exceptions reach the client only as MARSHAL; the detail stays in
                    // the local stack trace.
                    throw new MARSHAL();
                }
                // Fine blocco invoke catch per eccezioni dentro il codice            
            }
        // Blocco generale per le eccezioni nell'implementazione delle tipizzazioni
        } catch (Exception e) {
            e.printStackTrace();
            throw new MARSHAL();
        }
        // Fine metodo invoke
    }

    /**
     * Registers only public methods declared in the concrete class whose names are in the list;
     * names with no such method are ignored. register_to_ORB must come first, or nothing is
     * registered.
     */
    public void register_to_IR(String[] nomi_operazioni) {
        operazioni = nomi_operazioni;
        // Prima cerco le operazioni nella classe attuale
        Method[] metodi = this.getClass().getDeclaredMethods();

        LinkedList lista_tmp = new LinkedList();
        int contatore = 0;
        for (int i = 0; i < metodi.length; i++) {
            // Se il metodo è public e rientra nei parametri passati
            if (Modifier.isPublic(metodi[i].getModifiers()) && trovato(metodi[i].getName(), operazioni)) {
                contatore++;
                lista_tmp.add(metodi[i]);
            }
        }
        Method[] metodi_da_registrare = new Method[contatore];
        for (int i = 0; i < metodi_da_registrare.length; i++) {
            metodi_da_registrare[i] = (Method) lista_tmp.removeFirst();
        }

        Repository IR = RepositoryHelper.narrow(osagent.Directory.bind(VelviMexManager._orb(), RepositoryHelper.id(), null, null, null));
        // Cerco il nome dell'interfaccia
        String nome = getInterfaceName();
        // Controllo il nome dell'interfaccia
        if (nome == null) {
            System.err.println("Devi prima registrarti a CORBA");
            return;
        }
        // Registro l'interfaccia
        VelviMexManager.create_interface_IDL(nome, metodi_da_registrare, IR);

    }

    public void register_to_NameServer(String NomeOggetto) {
        super.register_to_NameServer(NomeOggetto);
        
    }

    public void register_to_ORB(String nome_interfaccia) {
        super.register_to_ORB(nome_interfaccia);
    }

    /**
     * Linear search with equals on each element; an empty array gives false.
     */
    private boolean trovato(Object ogg, Object[] stringhe) {
        boolean flag = false;
        int indice = 0;
        while (!flag && indice < stringhe.length) {
            if (stringhe[indice].equals(ogg)) {
                flag = true;
            } else {
                indice++;
            }
        }
        return flag;
    }
}
