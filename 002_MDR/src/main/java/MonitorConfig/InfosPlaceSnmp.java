package MonitorConfig;

import SOMA.Environment;
import SOMA.naming.PlaceID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;

/** La classe <code>InfosPlaceSnmp</code> rappresenta una lista di informazioni SNMP
 * relative ad un determinato place. Si tratta di fatto di una <code>Hashtable</code>
 * sulla cui chiave, formata da <code>PlaceID</code>,<code>portaSNMP</code>
 * sono memorizzate le informazioni SNMP
 * (Esempio: versione SNMP, nome della community di sicurezza,......) relative al place cui la
 * chiave si riferisce.
 * Con <code>entry</code> ci riferiamo al tipo di informazioni SNMP contenute
 * in ogni elemento della <code>Hashtable</code>.
 * Questa classe permette la gestione (inserimento/eliminazione/ricerca) della Hashtable
 * sopradescritta;
 * tale classe è anche dotata di opportuni metodi per ottenere
 * la sua versione serializzata.
 * @see Debug
 * @see key
 * @see entry
*/
public class InfosPlaceSnmp extends Debug implements Serializable {

        /** <code>Hashtable</code> contenente la lista delle
         * informazioni inerenti i places rilevanti
         */
        Hashtable infos=new Hashtable();

        /** File su cui è salvata la versione serializzata di questa
         * <code>Hashtable</code>
         */
        File serFile=null;

		 /** Costruttore della classe
		  * @param serialFile stringa di inizializzazione del nome del file
		  * @param signals variabile di inizializzazione dei messaggi di segnalazione delle eccezioni
          * e di errore verificatesi
          *@param out variabile di inizializzazione del flusso di output usato
         */
	    public InfosPlaceSnmp(String serialFile,boolean signals,PrintStream out) {
                 //messaggi di errore e di segnalazione abilitati
		 super(signals,out);
                 // new File(null) throws NullPointerException. It is caught so construction still
                 // succeeds, and serFile stays null.
                 try{
                    //inizializzazione della variabile di stringa 'serFile'
                    serFile=new File(serialFile);
                 }
                 catch (NullPointerException e) {
                         trace_err("Attemp to create a file without its name");
                 }

        }

        /** Conversione dei contenuti della <code>Hashtable</code> da PlaceID a IpAddress
         * @param env <code>Environment</code> di riferimento per la conversione IpAddress-PlaceID
         * @return <code>Hashtable</code> formata dagli IpAddress (chiave) corrispondenti ai relativi
         * PlaceID contenuti negli elementi di <code>infos</code>
         * @see Environment
         */
        Hashtable hostToPlace(Environment env){
                // There is no table, so null is returned rather than an empty table.
                if (infos==null) {
                    return null;
                }

                // This is a reverse index from host address and port to place. Two keys with the
                // same host and port end up as one element, holding whichever place was put last.
                Hashtable hostAndPorts1=new Hashtable();
                for (Enumeration e = infos.keys() ; e.hasMoreElements() ;)
                   {
                        //chiave (place e porta snmp)
                        key key1=(key)e.nextElement();
                        //place che si considera
                        PlaceID place=key1.place;
                        //porta snmp che si considera
                        int p=key1.snmp_port;
                        //recupero dell'indirizzo nel place 'place'
                        InetAddress IP1=env.placeNameService.getPlace(place).host;
                        //costruzione del corrispondente elemento in Hashtable
                        IpAddress host_port=new IpAddress(IP1,p);
                        // Hashtable rejects a null place, and hashing an IpAddress with a null
                        // host throws. Either way the pair is skipped.
                        try {
                            hostAndPorts1.put(host_port,place);
                        }
                        catch (NullPointerException e1) { ; }
                   }
                return hostAndPorts1;
        }


        /** Conversione degli <code>IpAddress</code> corrispondenti
         * ai rispettivi HostAddress (pasati come String) e portaSNMP (passati come interi) in PlaceID.
         * @param HostAddress array di oggetti <code>String</code> contenente gli hostAddress
         * da convertire
         * @param porte array contenente le porte snmp dei place
         * @return array (di dim. n) di oggetti <code>PlaceID</code>.
         * Ovviamente, il primo elemento di tale array indica il PlaceID contenente l'IpAddress
         * HostAddress[0]:porte[0]; analogamente il secondo, terzo, ...., n-esimo elemento per i
         * rispettivi (HostAdress,porta snmp)
         *@param env environment di riferimento
         */
        public PlaceID[] toPlaces(String[] HostAddress,int[] porte,Environment env) {
                // porte must be at least as long as HostAddress, because the two arrays are paired
                // by position.
                int n=HostAddress.length;
                PlaceID[] Places=new PlaceID[n];
                // The reverse index is rebuilt from infos and the naming service on every call.
                Hashtable HostToPlace=hostToPlace(env);
                 //in 'Places' vengono memorizzati i PlaceID (1,2,...,n)
                 //corrispondenti agli indirizzi hostAddress[1],...,hostAddress[n]
                 //(con le corrispondenti porte snmp)
                for (int i=0 ; i < n ; i++) {
                        // The lookup address is resolved from the string, and IpAddress equality
                        // compares resolved addresses. So a host name and its numeric form both
                        // match. Ports are reduced mod 65536 on both sides.
                        Places[i]=(PlaceID)HostToPlace.get(new IpAddress(HostAddress[i],porte[i]));
                        // This is all or nothing: one unmatched pair discards the whole array and
                        // null is returned.
                        if (Places[i]==null) {
                                trace_err("PlaceID corresponding to: ("+HostAddress[i]+":"+porte[i]+") absent");
                                return null;
                        }
                }
                return Places;
        }


         /** Aggiunge un nuovo elemento (TAG,porta_SNMP):INFO_SNMP
         * alla <code>Hashtable</code> su cui si opera. T he first parameter is of class
	 * <code>Key</code> and the second parameter is of
         * class <code>Entry</code>. The
	 * <code>put</code> method returns true always unless the key or
	 * element is a NullPointer.
	 *@param p oggetto <code>key</code> contenente il PlaceID e la porta SNMP corrispondente
         *@param e oggetto <code>Entry</code> contenente le informazioni SNMP relative a 'p'
         */
        boolean addEntry(key p,entry e) {
                // Duplicates are refused here. modifyEntry is the way to replace an existing
                // entry.
                if (infos.containsKey(p)) {
                        trace_err("Esiste gia' un'entry corrispondente a: "+p.toString());
                        return false;
                }
                // Hashtable rejects a null entry with NullPointerException, which is reported as
                // false.
                try {
                   infos.put(p,e);
                   return true;
                  }
                catch (NullPointerException ex) { return false; }
        }

        /** Aggiunge nuova entry (TAG,porta):INFO_SNMP alla <code>Hashtable</code> su cui
         * si opera. The first parameter is of
	 * class <code>PlaceID</code> and is assumed to be a safe id. The second parameter
         * is the SNMP port considered, the third one is the SNMP version used and the last one is the name of
         * SNMP community allowed to read informations
         * from 'pid'.
         */
        public boolean addEntry(PlaceID pid,int port_snmp,int version,String sec_name) {
		//crea una chiave (PlaceID,port_snmp)
                key p=new key(pid,port_snmp);
		//crea l'entry corrispondente
                entry e=new entry(version,port_snmp,sec_name);
                // entry does not keep the port. The port lives only in the key, so lookups must
                // use the same port.
                return addEntry(p,e);
        }

        /** Aggiunge nuova entry pid:INFO_SNMP alla <code>Hashtable</code> su cui
         * si opera. The first parameter is of
	 * class <code>PlaceID</code> and is assumed to be a safe id. The second parameter
         * is the SNMP version used and the last one is the name of the
         * SNMP community allowed to read informations from 'pid'. In this case, we set implicitly
         * the standard snmp port 161.
         */
        public boolean addEntry(PlaceID pid,int version,String sec_name) {
		//crea una chiave (PlaceID)
                key p=new key(pid);
		//crea l'entry corrispondente
                entry e=new entry(version,sec_name);
                // key(pid) fixes the port at 161, so this entry is found only by lookups on port
                // 161.
                return addEntry(p,e);
        }

        /** Aggiunge nuova entry pid:INFO_SNMP alla <code>Hashtable</code> su cui
         * si opera. The first parameter is of
	 * class <code>PlaceID</code> and is assumed to be a safe id. In this case, the
         * porta snmp is assumed to be, by default, 161,
         * the default SNMP version is 1,
         * and the community is 'public'.
         */
        public boolean addEntry(PlaceID pid) {
		//crea una chiave (PlaceID)
                key p=new key(pid);
		//crea l'entry corrispondente
                entry e=new entry();
                // The default entry is version 0 (printed as v1 by show) and community "public",
                // on port 161.
                return addEntry(p,e);
        }


        /**Rimuove un elemento specificato dalla <code>Hashtable</code> su cui u si opera.
         * @param pid PlaceID dell'elemento da eliminare
         * @param port_snmp porta snmp in opzione
         * @return true se tale elemento è stato rimosso
         */
        public boolean removeEntry(PlaceID pid,int port_snmp) {

                // Keys compare by place and port, so removal needs the exact port the entry was
                // added with.
                key p=new key(pid,port_snmp);
                if (infos.remove(p)==null) {
                        trace_err("Non esiste un'entry corrispondente a "+pid.toString()+":"+port_snmp);
                        return false;
                }
		return true;
        }


        /** Modifica un'entry specificata, se presente, dalla <code>Hashtable</code> su cui
         * si opera, oppure la aggiunge in caso contrario.
         * @param p chiave dell'elemento da modificare
         * @param e nuova <code>entry</code> dell'elemento da modificare
         */
        public void modifyEntry(key p,entry e) {

                // This replaces unconditionally, unlike addEntry. A null key or entry is not
                // caught, and the NullPointerException reaches the caller.
                if(infos.containsKey(p)) {
                    infos.remove(p);
                }
                infos.put(p,e);
        }

        /** Modifica un'entry specificata, se presente, dalla <code>Hashtable</code> su cui
         * si opera, oppure la aggiunge in caso contrario.
         * @param pid place dell'elemento da modificare
         * @param port_snmp porta SNMP in opzione
         * @param version versione SNMP supportata nel place specificato
         * @param sec_name nome di community dell'eventuale comunità SNMP
         * impostata nel place specificato
         */
        public void modifyEntry(PlaceID pid,int port_snmp,int version,String sec_name) {
		key p=new key(pid,port_snmp);
		// The port is held only in the key.
		entry e=new entry(version,sec_name);
                modifyEntry(p,e);
        }

        /** Modifica un'entry specificata, se presente, dalla <code>Hashtable</code> su cui
         * si opera, oppure la aggiunge in caso contrario. Si considera automaticamente la
         * porta Snmp standard.
         * @param pid place dell'elemento da modificare
         * @param version versione SNMP supportata nel place specificato
         * @param sec_name nome della community SNMP abilitata ad accedere alle informazioni
         * di 'pid'
         */
        public void modifyEntry(PlaceID pid,int version,String sec_name) {
                key p=new key(pid);
                entry e=new entry(version,sec_name);
                modifyEntry(p,e);
        }


        /** Modifica un'entry specificata, se presente, dalla <code>Hashtable</code> su cui
         * si opera, oppure la aggiunge in caso contrario. Si considera automaticamente
         * come porta Snmp, quella standard, e come community name, il nome standard SNMP.
         * @param pid place dell'elemento da modificare
         */
        public void modifyEntry(PlaceID pid) {
		key p=new key(pid);
                entry e=new entry();
                modifyEntry(p,e);
        }


        /** Modifica un'entry specificata, se presente, dalla <code>Hashtable</code> su cui
         * si opera, oppure la aggiunge in caso contrario. Si considera automaticamente
         * come community name da usare, quello standard SNMP.
         * @param pid place dell'elemento da modificare
         * @param port_snmp porta SNMP in opzione
         */
        public void modifyEntry(PlaceID pid,int port_snmp) {
		key p=new key(pid,port_snmp);
                entry e=new entry();
                modifyEntry(p,e);
        }


       /**Permette di ottenere la versione SNMP impostata nel place 'p'.
        * @param p place di riferimento
        * @return -1 se 'p' non appare tra i places specificati, oppure 0
        * nel caso la versione SNMP impostata nel place 'p' sia quella v1, 1 in caso di v2c, ecc...
        */
        public int getSupportedVersion(PlaceID p) {
                // This is the two-argument form on port 161. An entry added on any other port
                // gives -1 here.
                return getSupportedVersion(p,161);
        }

       /**Permette di ottenere la versione SNMP impostata nel place 'p'.
        * @param p place in considerazione
        * @param port_snmp porta SNMP in opzione
        * @return -1 se 'p' non è elencato tra i places configurati,oppure 0
        * nel caso la versione SNMP impostata nel place 'p' sia quella v1, 1 in caso di v2c, ecc...
        */
        public int getSupportedVersion(PlaceID p,int port_snmp) {
                // A fresh key finds the stored one because key equality and hashing go by place
                // and port, not identity.
                key InternalPlaceID=new key(p,port_snmp);
                entry e=(entry)infos.get(InternalPlaceID);
                if (e==null) {
                        return -1;
                }
                // Versions are coded as entry.show prints them: 0 is v1, 1 is v2C, 3 is v3.
                return e.getVersion();
        }

        /**Permette di ottenere la stringa di community SNMP impostata nel place 'p', specificato
         * assieme alla porta SNMP nel place.
         * @param p place di riferimento
         * @param port_snmp porta SNMP nel place considerato, ossia quella che si vuole verificare sia
         * corrispondente alle informazioni configurate per quel place
         * @return nome di community SNMP da usare per accedere informazioni SNMP su 'p'
         */
        public String getSecurityName(PlaceID p,int port_snmp) {
            key InternalPlaceID=new key(p,port_snmp);
            entry e=(entry)infos.get(InternalPlaceID);
            // null, not an empty string, means there is no entry for this place and port.
            if (e==null) {
                return null;
            }
            return e.getSecName();
        }

        /**Permette di ottenere la stringa di community SNMP impostata nel place 'p' , specificato
         * alla sola porta SNMP standard.
         * @param p place di riferimento
         * @return nome di community SNMP da usare per accedere informazioni SNMP su 'p'
         */
        public String getSecurityName(PlaceID p) {
            // An entry added on a port other than 161 is not found by this form.
            return getSecurityName(p,161);
        }


        /** Modifica il nome del file utilizzato per la memorizzazione della versione serilizzata di
         * questa <code>Hashtable</code>
         * @param name stringa contenente tale nome
         * @return true se l'operazione è andata a buon fine
         */
        public boolean setSerializeFileName(String name) {
                try {
                        // new File(null) throws NullPointerException, so a null name returns false
                        // and keeps the previous file.
                        serFile=new File(name);
                        return true;
                }
                catch(NullPointerException e){
                        trace_err("Attempt to set serialize file without its name");
                        return false;
                }
        }

        /** Ritorna il nome del file su cui è memorizzata la versione serilizzata di
         * questa <code>Hashtable</code>
         * @return stringa contenente tale nome
         */
        public String getSerializeFileName() {
                // A relative name is resolved against the current working directory each time this
                // is called.
                return serFile.getAbsolutePath();
        }

        /** Mostra i contenuti di questa <code>Hashtable</code>
         */
        public void showContent() {
                out.println("(PlaceID:SnmpPort)  SecName  SnmpVersion");
                for (Enumeration e = infos.keys() ; e.hasMoreElements() ;)
                   {
                        //chiave (place e porta snmp)
                        key k=(key)e.nextElement();
                        out.print(k.toString()+" ");
                        //relativa entry di dati snmp
                        entry ent=(entry)infos.get(k);
                        //mostro entry a schermo
                        ent.show(out);
                   }
        }

        /** Ottiene una versione serializzata di questa <code>Hashtable</code>
         */
        public boolean serialize() {
                // This writes the whole object, including the table and the file name. It returns
                // false if nothing could be written.
                FileOutputStream istream_ser=null;
                try {
                        istream_ser=new FileOutputStream(serFile);
                        ObjectOutputStream ostream=new ObjectOutputStream(istream_ser);
                        // Keys and entries are inner-class instances that reference this object,
                        // so they are written together with it.
                        ostream.writeObject(this);
                        ostream.close();
                }
                catch(Exception e) { return false; }
                finally {
                        if (istream_ser!=null) {
                                try { istream_ser.close(); } catch(Exception e) { ; }
                        }
                }
                return true;
        }

        /** Ottiene una versione deserilizzata della versione serializzata di
         * questa <code>Hashtable</code>
         * @return true se è riuscito a caricare in memoria la versione de serializzata
         * della <code>Hashtable</code> su cui opera la classe di rif.
         */
        public boolean deSerialize() {
                InfosPlaceSnmp temp=null;
                try {
                   // A missing or unreadable file returns false without a trace message.
                   if (serFile.canRead()) {
                           FileInputStream ostream_ser=null;
                           try {
                                ostream_ser=new FileInputStream(serFile);
                                ObjectInputStream istream=new ObjectInputStream(ostream_ser);
                                temp=(InfosPlaceSnmp)(istream.readObject());
                                // Only the table and the file name are taken from the stored
                                // object. This object's other fields keep their current values.
                                infos=temp.infos;
                                // serFile becomes the path recorded in the file, so a later
                                // serialize writes there, not necessarily to the file just read.
                                serFile=temp.serFile;
                                return true;
                           }
                           catch(Exception e) { trace_err("Problems occurred during deserialization"); }
                           finally {
                                if (ostream_ser!=null) {
                                    try { ostream_ser.close(); } catch(Exception e) { ; }
                                }
                           }
                   }
                }
                catch(SecurityException e) {
                   // This is reached only from the canRead check. A SecurityException while
                   // reading falls into the inner catch instead.
                   String absPath=serFile.getAbsolutePath();
                   trace_err("Permission to read deserialization file " + absPath + " denied on this place");
                }
                return false;
        }

        /**
         * The table key is a place plus an SNMP port. Because this is a non-static inner class,
         * each key references its enclosing InfosPlaceSnmp, and serializing a key writes that
         * object too.
         */
        class key implements Serializable
        {
                PlaceID place;
                int snmp_port;

                /**
                 * Standard SNMP port.
                 */
                key(PlaceID p) {
                        place=p;
                        snmp_port=161;
                }

                key(PlaceID p,int tcp_port) {
                        place=p;
                        snmp_port=tcp_port;
                }

                /** Due chiavi sono uguali se hanno lo stesso place e la stessa porta SNMP */
                public boolean equals(Object o) {
                        if (!(o instanceof key)) return false;
                        key k=(key)o;
                        // A null place equals only another null place on the same port.
                        return snmp_port==k.snmp_port && (place==null ? k.place==null : place.equals(k.place));
                }

                public int hashCode() {
                        // This agrees with equals, since equal keys give equal sums. The same
                        // place on ports 161 and 162 hashes 1 apart and never compares equal.
                        return (place==null ? 0 : place.hashCode())+snmp_port;
                }

                /** Converte in stringa l'oggetto <code>key</code> specificato
                 * @return <code>String</code> contenente il colegamento (PlaceID):(porta_SNMP)
                 */
                public String toString() {
                        return "("+place.toString()+":"+snmp_port+")";
                }
        }

        /**
         * Holds the SNMP settings for one key. The port is not part of it.
         */
        class entry implements Serializable
        {
                /** Versione SNMP corrispondente al place specificato */
                int snmp_version;
                /** Nome della comunità SNMP eventualmente instaurata in tale place */
                String sec_name;

                entry() {
                        snmp_version=0;          //version snmp v1
                        sec_name="public";        //stringa di community di default
                }

                entry(int version,String name) {
                        snmp_version=version;
                        sec_name=name;
                }

                /**
                 * port_snmp is accepted but not kept.
                 */
                entry(int version,int port_snmp,String name) {
                        snmp_version=version;
                        sec_name=name;
                }

                /** Recupero versione SNMP supportata dal place associato a questa entry
                 * @return versione SNMP supportata (int)
                 */
                public int getVersion() { return snmp_version ; }

                /** Recupero nome di community SNMP configurato nel place associato a
                 * questa entry
                 * @return nome di community SNMP (String)
                 */
                public String getSecName() { return sec_name; }

                public void show(PrintStream out) {
                        String version=null;
                        // Codes other than 0, 1 and 3 leave the label null, and it is printed as
                        // the text "null".
                        if (snmp_version==0) { version="v1"; }
                        else if (snmp_version ==1) { version="v2C"; }
                        else if (snmp_version==3) { version="v3"; }
                        out.println(sec_name+"\t"+version);
                }

        }


}
