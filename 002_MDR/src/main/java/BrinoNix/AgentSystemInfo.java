package BrinoNix;

import AgentSystem.Costanti;
import AgentSystem.Property;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
* Rappresenta la struttura di informazioni su un agent system.
* Possiede gli stessi attributi delle <i>Informazioni di Agent System</i>
* di <i>Aglet Definition Language</i> (<i>ADL</i>).
* <br><br>
* <i>Agent system name</i> e <i>agent system type</i> si riferiscono al
* nome o al tipo particolare di agent system a cui l'agente è correntemente
* ospitato dalla facility di agenti.
* Se l'informazione non è conosciuta allora il <i>no_name</i> e lo <i>unknown</i>
* sono utilizzati, rispettvivamente per <i>agent system name</i>
* e <i>agent system type</i>.
* <br><br>
* <i>Language maps</i> specifica la lista di nomi di linguaggio che
* l'agente si aspetta siano capaci di procedere con i suoi argomenti.
* <br><br>
* <i>Agent system description</i> è un'informazione amministrativa che è utile
* per gli umani quando si tratta di identificare precisamente quale
* agent system sta utilizzando.
* <br><br>
* <i>Major version number</i> e <i>minor version number</i> sono numeri
* interi senza segnale che indicano la versione dell'agent system corrente.
* <br><br>
* <i>Properties</i> è una sequenza di infomazioni <i>name-value</i>
* dipendente dal vendor su un agent system.
* Un agent system può restituire questa informazione per supportare
* un'lizzazione in qualche speciale caratteristica del sistema agenti,
* oppure per fornire qualche informazione riguardo l'ambiente in cui
* è correntemente residente l'agente.
*/
public final class AgentSystemInfo implements Serializable{

    /**
    * Specifica il nome dell'agent system.
    */
    public Name agent_system_name;


    /**
    * E' il tipo dell'agent system.
    */
    public short agent_system_type;


    /**
    * Specifica la lista dei nomi di linguaggi che l'agente
    * si aspetta siano capaci di processare i suoi argomenti.
    */
    public LanguageMap[] language_maps;


    /**
    * Una descriziene dellìagent system.
    */
    public String agent_system_description;


    /**
    * Le parti maggiori del numero di versione dell'agent system.
    */
    public short major_version;


    /**
    * Le parti minori del numero di versione dell'agent system.
    */
    public short minor_version;


    /**
    * Una sequenza di informazioni <i>name-value</i> dipendente dal
    * vendor sull'agent system.
    */
    public Any[] properties;


    /**
    * Costruttore di default.
    */
    public AgentSystemInfo(){}


    /**
    * Costruttore basato su copia.
    */
    public AgentSystemInfo(AgentSystemInfo x) {
        // Fields are assigned by reference, so the language_maps and properties arrays are shared
        // with x, and an element changed through one object shows in the other.
        this.agent_system_name = x.agent_system_name;
        this.agent_system_type = x.agent_system_type;
        this.language_maps = x.language_maps;
        this.agent_system_description = x.agent_system_description;
        this.major_version = x.major_version;
        this.minor_version = x.minor_version;
        this.properties = x.properties;
    }


    /**
    * Costruttore.
    * <br>
    * @param agent_system_name Nome dell'agent system ospitante l'agente
    * @param agent_system_type Tipo dell'agent system
    * @param language_maps Nomi linguaggi supportati dal brinonix per analizzare l'agente
    * @param agent_system_description Descrizione dell'agent system
    * @param major_version Versione principale dell'agent system
    * @param minor_version Sottoversione dell'agent system
    * @param properties Proprietà dell'agent system ospitante l'agente
    */
    public  AgentSystemInfo(
        Name agent_system_name,
        short agent_system_type,
        LanguageMap[] language_maps,
        String agent_system_description,
        short major_version,
        short minor_version,
        Property[] properties) {

        // Only the any field of each Property is kept, so two Property objects give a two-element
        // Any array. A null properties array or a null element throws NullPointerException.
        this.agent_system_name = agent_system_name;
        this.agent_system_type = agent_system_type;
        this.language_maps = language_maps;
        this.agent_system_description = agent_system_description;
        this.major_version = major_version;
        this.minor_version = minor_version;
        this.properties = new Any[properties.length];
        for(int i=0;i<properties.length;i++)
            this.properties[i] = properties[i].any;
    }



    /**
    * Costruttore.
    * <br>
    * @param agent_system_name Nome dell'agent system ospitante l'agente
    * @param agent_system_type Tipo dell'agent system
    * @param language_maps Nomi linguaggi supportati dal brinonix per analizzare l'agente
    * @param agent_system_description Descrizione dell'agent system
    * @param major_version Versione principale dell'agent system
    * @param minor_version Sottoversione dell'agent system
    * @param properties Proprietà dell'agent system ospitante l'agente
    */
    public  AgentSystemInfo(
        Name agent_system_name,
        short agent_system_type,
        LanguageMap[] language_maps,
        String agent_system_description,
        short major_version,
        short minor_version,
        Any[] properties) {

        // The properties array is stored as given and shared with the caller.
        this.agent_system_name = agent_system_name;
        this.agent_system_type = agent_system_type;
        this.language_maps = language_maps;
        this.agent_system_description = agent_system_description;
        this.major_version = major_version;
        this.minor_version = minor_version;
        this.properties = properties;
    }


    /**
    * Confronta l'oggetto <i>this</i> con l'oggetto <i>in</i>.
    * @param in L'oggetto con il quale effettuare il confronto.
    * @return <i>true</i> se <i>this</i> e <i>in</i> sono gli stessi; <i>false</i> in alternativa.
    */
    public boolean equals(Object in) {

        // A null argument or an argument of another type gives false. A null field on either side
        // throws NullPointerException.
        if(!(in instanceof AgentSystemInfo)) return false;
        AgentSystemInfo x =(AgentSystemInfo) in;

        if(!x.agent_system_name.equals(this.agent_system_name)) return false;
        if(x.agent_system_type != this.agent_system_type) return false;

        // Lengths are compared first so the loop never indexes past the end of x's array. Elements
        // must match in the same order.
        if(x.language_maps.length != this.language_maps.length) return false;
        for(int i=0; i< this.language_maps.length; i++)
            if(!x.language_maps[i].equals(this.language_maps[i])) return false;

        if(!x.agent_system_description.equals(this.agent_system_description)) return false;
        if(x.major_version != this.major_version) return false;
        if(x.minor_version != this.minor_version) return false;

        // Each property is compared with Any.equal, position by position.
        if(x.properties.length != this.properties.length) return false;
        for(int i=0; i< this.properties.length; i++)
            if(!x.properties[i].equal(this.properties[i])) return false;

        return true;
    }


    /**
    * Riscrive la funzione di hash.
    * @return il valore di hash.
    */
    public int hashCode() {

        // Uses only fields that equals also compares, so equal objects get equal hashes. For
        // example, type 1, description "abc", version 2.0 and two properties give 1 + 3 + 2 + 0 +
        // 2 = 8.
        return this.agent_system_type +
               this.agent_system_description.length() +
               this.major_version +
               this.minor_version +
               this.properties.length;
    }


    /**
    * Stabilisce se <i>this</i> corrisponde all'oggetto passato come parametro.
    * @param in L'oggetto passato come parametro.
    * @return <i>true</i> se l'oggetto passato come parametro è lo stesso di <i>this</i>. <i>false</i> in alternativa.
    */
    public boolean match(AgentSystemInfo in) {

        // Here in acts as a pattern. Any field still at its unset value (the Costanti constants,
        // zero, or an empty description) is not checked, and only the set fields must match this
        // object.
        if(!in.agent_system_name.equals(Costanti.nullName)) {
            if(!in.agent_system_name.equals(this.agent_system_name)) return false;
        }

        if(in.agent_system_type != 0) {
            if(in.agent_system_type != this.agent_system_type) return false;
        }

        // Arrays inherit Object.equals, so this is true only when in.language_maps is the very
        // same array as Costanti.nullLanguageMapList. Any other array, even an empty one, is
        // compared by length and content.
        if(!in.language_maps.equals(Costanti.nullLanguageMapList)) {

            if(in.language_maps.length != this.language_maps.length) return false;
            for(int i=0; i< this.language_maps.length; i++)
                if(!in.language_maps[i].equals(this.language_maps[i])) return false;
        }

        if(!in.agent_system_description.equals("")) {
            if(!in.agent_system_description.equals(this.agent_system_description)) return false;
        }

        if(in.major_version != 0) {
            if(in.major_version != this.major_version) return false;
        }

        if(in.minor_version != 0) {
            if(in.minor_version != this.minor_version) return false;
        }

        // This is the same identity test as for language maps: only the Costanti.nullProperties
        // array itself skips the comparison.
        if(!in.properties.equals(Costanti.nullProperties)) {

            if(in.properties.length != this.properties.length) return false;
            for(int i=0; i< this.properties.length; i++)
                if(!in.properties[i].equal(this.properties[i])) return false;
        }

        return true;
    }


    /**
    * Legge l'oggetto dallo stream <i>in</i> passato come parametro.
    * @param in Stream da cui viene letto l'oggetto.
    */
    private void readObject(ObjectInputStream in)
    throws java.io.IOException, java.lang.ClassNotFoundException {

        // Legge i primitivi ed i riferimenti serializabili
        in.defaultReadObject();

        // Prepara i buffer per la lettura dei dati del tipo <i>any</i>
        // The bytes after the default fields are the CDR data appended by writeObject: a long
        // count, then that many Any values.

        // Legge i dati
        byte[] myBuffer = in.readAllBytes();

        // Inserisce i dati nell'input_stream
        ORB orb = ORB.init();
        // The bytes pass through an ORB output stream only to obtain a CORBA input stream that can
        // decode Any values.
        OutputStream out = orb.create_output_stream();
        out.write_octet_array(myBuffer, 0, myBuffer.length);
        InputStream in2 = out.create_input_stream();

        // Legge dall'input_stream e costruisce l'oggetto
        int properties_lenght = in2.read_long();
        Any with_any[] = new Any[properties_lenght];
        for(int i=0;i<properties_lenght;i++)
            with_any[i] = in2.read_any();

        // defaultReadObject leaves properties null because writeObject serialized the field as
        // null, so it is set here from the decoded data.
        this.properties = with_any;
    }


    /**
    * Riscrive la funzione di conversione in stringa.
    * @return L'oggetto nella sua rappresentazione in formato stringa. Ottenuto tramite l'helper.
    */
    public String toString() {

        // Each call runs ORB.init() and renders the Any built through the helper.
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        org.omg.CORBA.Any any= orb.create_any();
        AgentSystemInfoHelper.insert(any, this);
        return any.toString();
    }



    /**
    * Scrive l'oggetto sullo stream <i>out</i> passato come parametro.
    * @param out Stream su cui viene scritto l'oggetto.
    */
    private void writeObject(ObjectOutputStream out)
    throws IOException {

        // Memorizza la proprietà
        Any to_write[] = this.properties;

        // Azzera il riferimento alla struttura
        this.properties = null;

        // Scrive i primativi ed i riferimenti serializzabili
        try {
            out.defaultWriteObject();
        } finally {
            // Ripristina lo stato interno
            this.properties = to_write;
        }

        // Inserisce l'oggetto nell'output_stream
        ORB orb = ORB.init();
        // properties is null only during defaultWriteObject and has been restored above. The Any
        // values are written here in CDR form instead, count first, in the order readObject reads
        // them. A null properties array throws NullPointerException.
        OutputStream out2 = orb.create_output_stream();
        out2.write_long(to_write.length);
        for(int i=0;i<to_write.length;i++)
            out2.write_any(to_write[i]);


        // Legge dall'input_stream i dati
        java.io.InputStream in2 = out2.create_input_stream();
        // The encoded bytes are copied into a plain array and appended to the Java stream after
        // the default fields.
        int byteToRead= in2.available();
        byte[] myBuffer = new byte[byteToRead];
        in2.read(myBuffer, 0, byteToRead);

        // Scrive sullo stream relativo
        out.write(myBuffer);
    }
}
