package MonitorConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**La classe <code>SupportedNodesMIB</code> permette di memorizzare
 * le informazioni relative ai nodi da controllare sul versante
 * MIBs.
 * Saranno qui memorizzate tutte le informazioni sui nodi da monitorare
 * a livello di termini MIBs.
 * Ad ogni indirizzo di host (e la porta snmp) contenente informazioni monitorabili
 * corrisponde un elemento di una lista, su cui si opera, di tipi MIB specificati per essi.
 * In tal modo per ogni host (e porta snmp) specificata si possono definire i nomi
 * relativi ai tipi MIBs da controllare all'interno di un'implementazione MIB;
 * ciò si verifica inserendo, nell'ordine, i nomi di tali tipi,
 * come identificati all'interno dell'implementazione SNMP MIB di
 * riferimento nell'ambiente di configurazione.
 * Così facendo, per ogni host (e porta snmp), è possibile controllare uno o più tipi MIB.
 ***/
public class SupportedNodesMIB extends Debug implements Serializable {

	/** Path della directory contenente i file con le definizioni
         * delle variabili SNMP supportate dall'utente facenti capo a implementazioni MIBs SNMP
         */
        String abs_dir;				//inizializzato col costruttore.

	/** Tabella di informazioni sui nodi da monitorare; le chiavi
	 * sono composte da coppie IP:PortaSNMP;
	 * il relativo array di nomi di MIB è il valore. */
	Hashtable Mibs=new Hashtable();

	/** File su cui e' memorizzato l'oggetto */
        String serFile=null;

	/** Costruttore di questo oggetto
	 * @param serialize stringa di inizializzazione del nome del file
	 * @param dbgflag variabile di inizializzazione del flag di debugging
	 * @param out variabile di inizializzazione usata per il reindirizzamento
	 della traccia in out
        */
	SupportedNodesMIB(String serialize,boolean dbgflag,PrintStream out) {
		super(dbgflag,out);
                Mibs=new Hashtable();
		// The default is the current directory.
		abs_dir = new String(".//");		//path di default (corrente)
		serFile=serialize;
	}

	/**Costruttore di questo oggetto
	 @param abs_path Stringa di inizializzazione del path per il file contete
	 le FMT definizioni delle variabili SNMP
	 @param serialize stringa di inizializzazione del nome del file
	 @param dbgflag variabile di inizializzazione del flag di debugging
	 @param out variabile di inizializzazione usato per il reinderizzamento della traccia
	*/
	public SupportedNodesMIB(String abs_path,String serialize, boolean dbgflag,PrintStream out) {
		this(serialize,dbgflag,out);
		// A separator is appended, so "/mibs" becomes "/mibs//". setAbsDir stores its argument
		// without this suffix.
		abs_dir = new String(abs_path+"//");
	}



       /** Ritorna il path dei file contenenti le *FMT-DEFINITIONS* specificate nei file
         * MIBs custom
         @return stringa contenente tale path
         */
        public String getAbsDir() {
                return abs_dir;
        }



	/** Mostra il contenuto della tabella di controllo
	*/
	void showContent(){

		Enumeration ent=Mibs.elements();
		out.println("IP:porta nome_MIB1 nome_MIB2 .. nome_MIBk");
		String ind;

		for (Enumeration e = Mibs.keys() ; e.hasMoreElements() ;) {
			ind=((IpAddress)e.nextElement()).toString();
			out.print(ind+"  " );
			String[] v=(String[])ent.nextElement();
			for (int i=0; i < v.length;i++) {
				out.print(v[i]+"  ");
			}
			out.println("");
		}
	}


        /** Modifica il path dei file contenenti le *FMT-DEFINITIONS* specificate nei file
         * MIBs (custom)
         @param name nuovo path
         @return true se il path indica una directory, false altrimenti */
        public boolean setAbsDir(String name) {
                File f=new File(name);
                // Only an existing directory is accepted.
                if (f.isDirectory()) {
			abs_dir = name;
			return true; }
                else {
                	// The unchanged path is printed, not the rejected name, and it goes to
                	// System.out rather than the trace stream.
                	System.out.println("MIBs dir: "+abs_dir);
			return false;
		}
        }




	 /** Ottiene entry relativa ad una MANAGED_ENTITY con IpAddress specificato
	 *@param MANAGED_ENTITY <code>String</code> contenente l'Indirizzo IP
         *@param port numero di porta associato alla relativa (eventuale) informazione SNMP
	 *@return array contenente i nomi delle MIB da controllare
	 */
	public String[] getEntry(String MANAGED_ENTITY,int port){
		// The name is resolved, so a host name and its numeric address find the same entry.
		// Returns null when there is no entry.
		IpAddress addr = new IpAddress(MANAGED_ENTITY,port);
		return (String[])Mibs.get(addr);
	}

	/** Aggiunge nuova entry alla tabella Mibs.
	 * The first parameter is of class <code>String</code>
	 * assumed to be a correct IP address. The second one is the porta SNMP considered, the
         * third one is an array of strings which are the name of
	 * MIB type can be checked.
	 @param <code>String</code> con il nome dell'entity
         @param port porta SNMP
	 @param mibtypes string array di MIB types considerati
	 */
	public boolean addEntry(String MANAGED_ENTITY, int port, String[] mibtypes) {
		IpAddress key = new IpAddress(MANAGED_ENTITY, port);
		// Duplicates are refused. modifyEntry or addMib change an existing entry.
		if (Mibs.containsKey(key)) {
			trace_err("Esiste gia' un'entry corrispondente a: "+MANAGED_ENTITY+":"+port);
			return false;
		}
		// A null array makes Hashtable throw, which is reported as false.
		try {
		   Mibs.put(key,mibtypes);
		   return true;
		 } catch (NullPointerException e) { return false; }
	}

	/**Rimuove un elemento specificato dalla tabella.
	 * @param MANAGED_ENTITY <code>String</code> contenente nome dell'entity
         * @param port porta SNMP associata all'entity specificato
	 @return true se l'elemento e' stato rimosso, false altrimenti
	 */
	public boolean removeEntry(String MANAGED_ENTITY, int port) {
		if(Mibs.remove(new IpAddress(MANAGED_ENTITY, port))==null) {
			trace_err("Non esiste un'entry corrispondente a "+MANAGED_ENTITY+":"+port);
			return false;
		}
		return true;
	}

	/** Modifica un'entry specificata, se presente, oppure la aggiunge
	 * in caso contrario. The first parameter is
	 * of class <code>String</code> assumed to be a correct IP address,
	 * @param MANAGED_ENTITY <code>String</code> assumed to be a correct IP address,
	 * @param port porta snmp associata all'informazione da considerare
	 @param strs<code>String[]</code> vettore di stringhe relative ai tipi MIB CUSTOM considerati
	 */
	public void modifyEntry(String MANAGED_ENTITY,int port, String [] strs) {
		IpAddress key=new IpAddress(MANAGED_ENTITY,port);
                // This replaces the whole array. A null array is not caught here.
                if (Mibs.containsKey(key)) {
                        Mibs.remove(key);
                }
                Mibs.put(key,strs);
	}

	/** Aggiunge il MIB CUSTOM specificato alle informazioni associate all'entity indicato.
	@param MANAGED_ENTITY <code>String</code> relativo al nome dell'entity
        @param port porta snmp associata al relativo MANAGED_ENTITY
	@param s <code>String</code>, relativa al nome del tipo MIBS CUSTOM da aggiungere
	*/
	void addMib(String MANAGED_ENTITY,int port, String s) {
		IpAddress key=new IpAddress(MANAGED_ENTITY,port);
		String[] strs=(String [])Mibs.get(key);
		//c'e' gia' almeno un MIB da controllare x quell'IpAddress
		if (strs != null) {
			// The new type is appended at the end, keeping the order, with no duplicate check. For
			// example, {"a","b"} plus "b" gives {"a","b","b"}.
			int len = strs.length+1;
			String[] newstrs = new String[len];
			System.arraycopy(strs,0,newstrs,0,strs.length);
			newstrs[len-1]=s;
			modifyEntry(MANAGED_ENTITY,port,newstrs);
		}
		//creazione di una nuova entry
		else {
			String[] ss = {s};
			// This is the first type for this address and port.
			addEntry(MANAGED_ENTITY,port,ss);
		}
	}

	/**Rimuove il MIB CUSTOM specificato dall'insieme di MIBS CUSTOM associati
         * all'entity specificato
         * @param MANAGED_ENTITY <code>String</code> contenente il nome di 'MANAGED_ENTITY'
         * @param port numero di porta snmp associata al relativo MANAGED_ENTITY
         @param s <code>String</code>, relativa al nome del tipo MIB da rimuovere
         */
	void removeMib(String MANAGED_ENTITY,int port, String s) {
		IpAddress key=new IpAddress(MANAGED_ENTITY,port);
		String[] strs=(String [])Mibs.get(key);
		if (strs != null) {
			String[] newstrs = new String[Math.max(strs.length-1,0)];
			//posizione del MIB da rimuovere (-1 se assente)
			int pos=-1;
			// Only the first match is removed, so {"a","b","a"} minus "a" gives {"b","a"}. A null
			// s never matches.
			for (int i=0; i<strs.length && pos<0; i++)
				if (s!=null && s.equals(strs[i])) pos=i;
			if (pos>=0) {
				System.arraycopy(strs,0,newstrs,0,pos);
				System.arraycopy(strs,pos+1,newstrs,pos,strs.length-pos-1);
				strs=newstrs;
			}
                        // The array is written back even when nothing matched, and then it is
                        // unchanged.
                        modifyEntry(MANAGED_ENTITY,port,strs);
		} else {
			// A missing entry is reported through trace, not trace_err.
			trace("Non esiste un'entry corrispondente a "+MANAGED_ENTITY+":"+port);
		}
	}

        /** Modifica il nome del file su cui è serializzata la tabella di
         * controllo
         @param name stringa conteneente tale nome
         */
        public boolean setSerializeFileName(String name) {
        	 // There is no check here. A null name makes serialize and deSerialize report that the
        	 // file is not set.
        	 serFile=name;
		 return true;
        }

         /** Ritorna il nome del file su cui è serializzata la tabella di
         * controllo
         @return stringa conteneente tale nome
         */
        public String getSerializeFileName() {
                return serFile;
        }


        /**
         * This writes the whole object. Stream and serialization failures are swallowed with no
         * message.
         */
        public boolean serialize() {
                if(serFile==null) {
		   trace_err("Supported MIBs serialization file not set");
		   return false;
		}
                try {
                        FileOutputStream istream_ser=new FileOutputStream(serFile);
                        try {
                                ObjectOutputStream ostream=new ObjectOutputStream(istream_ser);
                                ostream.writeObject(this);
                                ostream.close();
                        } finally { istream_ser.close(); }
                }
                catch(Exception e) { return false; }
                return true;
        }


        public boolean deSerialize() {
                SupportedNodesMIB temp=null;

                if(serFile==null) {
		   trace_err("Supported MIBs deserialization file not set");
		   return false;
		}
		else {
		   File f=new File(serFile);
		   // A missing file returns false without a message, and so does any read failure below.
		   if (f.exists()) { //il file è stato creato
			try {
		              FileInputStream ostream_ser=new FileInputStream(serFile);
		              try {
                       	      ObjectInputStream istream=new ObjectInputStream(ostream_ser);
                       	      temp=(SupportedNodesMIB)(istream.readObject());
                       	      // Only the table and the file name are restored. abs_dir keeps its
                       	      // current value.
                       	      Mibs=temp.Mibs;
                       	      // serFile becomes the name recorded in the file, which is where a
                       	      // later serialize writes.
                       	      serFile=temp.serFile;
			      return true;
		              } finally { ostream_ser.close(); }
         		}	
         		catch(Exception e) { ; }
		    }
		}
                return false;
        }


}
