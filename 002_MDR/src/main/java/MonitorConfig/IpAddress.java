package MonitorConfig;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**Questa classe definisce l'oggetto indirizzo IP
 * costituito da un indirizzo di host <code>Addr</code>
 * e da una <code>Port</code> attraverso la quale l'host
 * interrogato rende disponibili eventuali dati.
 */
 public class IpAddress implements Serializable {
    /**Host remoto*/
    InetAddress Addr;

    /**Porta remota usata per ottenere dati SNMP*/
    int Port;

    /**Costruisce un oggetto <code>IpAddress</code> riferito
    all'host locale, mentre considera come porta SNMP quella di default
    */
    public IpAddress() {
            // If the local host cannot be resolved, Addr stays null, and isOK reports that.
            Port=161;
            try {
                    Addr=InetAddress.getLocalHost();
            }
            catch(UnknownHostException e) { /*LocalHost is not disposable*/ ; }
    }

    /**Costruisce un oggetto 'IpAddress' riferito
    all'host locale, mentre per quanto riguarda la porta
    considera quella passata come paramentro.
     @param <code>int</code> per la porta SNMP
    */
    public IpAddress(int port1) {
            Port=port1;
            try {
                    Addr=InetAddress.getLocalHost();
            }
            catch(UnknownHostException e) { /*localHost is not disposable*/ ; }
    }

    /**Costruisce un oggetto 'IpAddress' avente per
    valore 'Addr1' per quanto riguarda l'indirizzo dell'host
    remoto, mentre per quanto riguarda la porta
    considera quella indicata dopo ':' oppure quella di default.
    @param Addr1 <code>String</code> contenente un indirizzo IP di host
    */
    public IpAddress(String Addr1) {
            Port=161;                            //porta di default nel caso non sia specificata
            String host=null;
            String p=null;

            int j=Addr1.indexOf(':');
            if (j<0) {
                    host=Addr1;
		p="161";
	    }
            else {
        	    host=Addr1.substring(0,j);
    		    p=Addr1.substring(j+1,Addr1.length());
                   }

            // Anything from the first '/' in the host part is dropped. A '/' after the colon stays
            // in the port text and makes the parse below throw.
            int k=host.indexOf('/');
            if (k>=0) {                          //eliminazione area file
                host=Addr1.substring(0,k);
            }
            // Empty or non-numeric port text throws NumberFormatException. Unlike the int
            // constructors, no reduction mod 65536 is applied here.
            Port=new Integer(p).intValue();

            try {
                    // An unresolved host leaves Addr null.
                    Addr=InetAddress.getByName(host);
            }
            catch(UnknownHostException e) { /*localHost is not disposable*/ ; }
    }

    /**Costruisce un oggetto 'IpAddress' avente per
    valore 'Addr1' per quanto riguarda l'indirizzo dell'host
    remoto, mentre per quanto riguarda la porta
    considera quella passata come parametro.
    @param Addr1 <code>String</code> contenente un indirizzo numerico IP
    @param port2 <code>int</code> che contiene numero di porta.
     */
    public IpAddress(String Addr1, int port2) {
            Port=port2;
            // A non-negative port is kept within 0..65535, so 65697 becomes 161. Java's % keeps
            // the sign of the dividend, so -1 stays -1.
            Port%=65536;
            try {
                    Addr=InetAddress.getByName(Addr1);
            }
            catch(UnknownHostException e)  { /** Addr is not disposable*/ ; }
    }

    /**Costruisce un oggetto 'IpAddress' avente per
    valore 'Addr1' per quanto riguarda l'indirizzo dell'host
    remoto, mentre per quanto riguarda la porta
    considera quella di default
    @param Addr1 <code>InetAddress</code> indirizzo remoto (con relativo nome)
     */
    public IpAddress(InetAddress Addr1) {
            Addr=Addr1;
            Port=161;
    }


    /**Costruisce un oggetto 'IpAddress' avente per
    valore 'Addr1' per quanto riguarda l'indirizzo dell'host
    remoto, mentre per quanto riguarda la porta
    considera quella passata come parametro.
    @param Addr1 <code>InetAddress</code> indirizzo IP;
    @param port2 <code>int</code> contenente numero di porta
     */
    public IpAddress(InetAddress Addr1,int port2) {
            Addr=Addr1;
            Port=port2;
            Port%=65536;
    }

    /** Restituisce una rappresentazione in stringa di
    indirizzo in forma <IPdest>:<portaSNMP>
    */
    public String toString() {
            // An unresolved address prints without a port.
            if (Addr==null)
                return "0.0.0.0";
            else {
            String ip = Addr.getHostAddress();
            return ip+":"+Port;
            }
    }

    /** Restituisce l'indirizzo IP dell'host remoto con collegato il nome associato
     @return <code>InetAddress</code>
    */
    public InetAddress getAddr() {
            return Addr;
    }

    /** Restituisce il valore della porta remota
     @return <code>int</code>
    */
    public int getPort() {
            return Port;
    }

    /** Verifica se l'indirizzo rappresenta l'host stesso.
     @return <code>boolean</code>
    */
    public boolean isLocal() {
            try {
                // Only the address returned by getLocalHost counts as local. Other addresses of
                // the same machine compare unequal.
                return InetAddress.getLocalHost().equals(Addr);
            }
            catch(UnknownHostException e) { /*localhost is not disposable*/ ; }
            return false;
    }

    /**Dice se 'Addr' è stato impostato a un valore
    valido oppure è nullo(si verifica se l'indirizzo di esso è stato
    inizializzato in maniera corretta).
    @return boolean */
    public boolean isOK() {
            return (Addr!=null);
    }

    /**Confronta due oggetti <code>Object</code> per determinare se
    rappresentano lo stesso indirizzo e la stessa porta
    @param o oggetto da confrontare
    @return <code>boolean</code>  */
    public boolean equals(Object o) {
            if (!(o instanceof IpAddress))
                    return false;
            IpAddress x=(IpAddress)o;
            // InetAddress equality compares addresses, so objects built from a name and from its
            // numeric form are equal on the same port.
            if (x.getAddr()==null ? Addr!=null : !x.getAddr().equals(Addr)) return false;
            return (x.getPort() ==Port);
    }

    public int hashCode() {
            // This uses the same fields as equals, so equal objects hash alike.
            return (Addr==null ? 0 : Addr.hashCode())+Port;
    }
}
