package SOMA.security.infrastructure;

import SOMA.security.utility.StringList;

import com.entrust.util.EntrustManagerTransport;
import com.entrust.util.Util;
import com.entrust.x509.X509Exception;
import com.entrust.x509.directory.JNDIDirectory;

import iaik.x509.X509CRL;

import java.io.Serializable;
import java.security.cert.CRLException;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/**
 * Holds the Entrust CA and Directory Addresses.
 *
 */

public class InfrastructureAddress implements NetAddress, InfrastructureConst,
										  Serializable {

    JNDIDirectory directory = null;
    DirContext DirectoryContext = null;

    public boolean onLine = true; // true if is connected to a Directory.
    
    String managerIP = DIR_IP;
    int managerPort = DEFAULT_CA_PORT;
    
    String directoryIP = DIR_IP;
    int directoryPort = DEFAULT_LDAP_PORT;

    boolean need_ciphers_init=true;
    
    /**
     * Cipher setup runs at most once per instance. The flag is per object, so each new
     * InfrastructureAddress calls Util.initCiphers again on its first use.
     */
    public void checkCiphers () {
        if (need_ciphers_init) {
            Util.initCiphers();
            need_ciphers_init = false;
        }
    }
    
    public InfrastructureAddress(String managerIP, String directoryIP) {
        this.managerIP = managerIP;
        this.directoryIP = directoryIP;
    } // End Costruttore

    public InfrastructureAddress(String managerIP, String directoryIP, boolean onLine) {
        this.managerIP = managerIP;
        this.directoryIP = directoryIP;
        this.onLine = onLine;
    } // End Costruttore

    /**
     * Both hosts default to localhost, while the ports keep the interface defaults, 709 for the CA
     * and 389 for LDAP.
     */
    public InfrastructureAddress() {
        managerIP = "localhost";
        directoryIP = "localhost";
    } // End Costruttore

    
    public synchronized boolean getOnLine() {
	return onLine;
    }

    /**
     * onLine is set before connecting and stays true even when connectDirectory fails, since its
     * result is not checked here.
     */
    public synchronized void setOnLine(boolean online){
	onLine = online;
    	if (onLine) connectDirectory();
    }
    
    public void setManagerIP(String managerIP) {
	this.managerIP = managerIP;
    } // End setManagerIP()

    public String getManagerIP() {
	return managerIP;
    } // End getManagerIP()

    public void setManagerPort(int managerPort) {
	this.managerPort = managerPort;
    } // End setManagerPort()

    public int getManagerPort() {
	return managerPort;
    } // End getManagerPort()

    public void setDirectoryIP(String directoryIP) {
	this.directoryIP = directoryIP;
    } // End setDirectoryIP()

    public String getDirectoryIP() {
	return directoryIP;
    } // End getDirectoryIP()

    public void setDirectoryPort(int directoryPort) {
	this.directoryPort = directoryPort;
    } // End setDirectoryPort()

    public int getDirectoryPort() {
	return directoryPort;
    } // End getDirectoryPort()
    
    /**
     * Create a new transport connection to the Entrust Certificate Management Service on the PKI host
     * @return An EntrustManagerTransport object to use in an ETKConnection
     */
    public EntrustManagerTransport getTransport() {
    	System.out.println("!!!! Create EntrustManagerTransport managerIP = " + managerIP + "  managerPort = " + managerPort);
    	return new EntrustManagerTransport(managerIP, managerPort);
      } // End getTransport()

    /**
     * @return the DirectoryContext
     */
    public DirContext getDirectoryContext() {
        return DirectoryContext;
    }

    
    /**
     * Every call replaces the directory field with a new object, even on failure. After an
     * X509Exception the method returns null, but getDirectory then returns the unconnected
     * instance.
     */
    public JNDIDirectory connectDirectory() {
	directory= new JNDIDirectory(directoryIP,directoryPort);
        try {
          directory.connect();
          } catch (X509Exception e) {
            System.out.println("Error cannot connect to directory: "+e);
          return null;
          }
		return directory;
    }

    public JNDIDirectory getDirectory(){
	return directory;
    }

    /**
     * Offline returns null without touching the directory. Online, each call opens a fresh
     * connection; a failed connection or lookup error is thrown, other errors are printed and yield null.
     */
    public X509CRL[] getCRL(String subjectDN, boolean reloadSuspendedCRLs) throws  CRLException, X509Exception {
    if (!onLine) return null;
    this.checkCiphers();
        try {
          X509CRL[] crlList;
          JNDIDirectory dir = connectDirectory();
          if (dir == null) throw new CRLException("Cannot connect to directory " + directoryIP + ":" + directoryPort);
          crlList= dir.getCRLs(subjectDN, reloadSuspendedCRLs);
          return crlList;
	} catch(CRLException e){ throw e;
	} catch(X509Exception e){ throw e;
	} catch(Exception e){ e.printStackTrace();}
	return null;
    }


    /** Search records of DirectoryContext */
    public StringList DirSearch (String baseDn, String specs) {
        // Searches only through a directory left by an earlier connectDirectory. It returns null
        // when none exists or on a search error, and an empty list when nothing matches.
        if (directory==null) return null;
	NamingEnumeration x=null;
	try {
	    x=directory.Search(baseDn,specs);
	    StringList ds=new StringList();
	    while (x.hasMore()) // iterate
		ds.cons(x.next().toString());
	    return ds;
	} catch (X509Exception e) {
	    System.out.println("Search exception: "+e);
	} catch (NamingException e) {
	    System.out.println("Naming exception: "+e);
	} finally {
	    if (x!=null) {
		try { x.close(); } catch (NamingException e) {}
	    }
	}
	return null;
    }

    /** This method returns a string representation of an instance of this class */
    public String toString() {
	return  "\n<directory online: "+onLine+" >\n"+
            "<The CA IP address: " + managerIP + " >\n" +
            "<The CA port: " + managerPort + " >\n" +
            "<The directory IP address: " + directoryIP + " >\n" +
            "<The directory port number: " + directoryPort + " >\n";
    } // toString()

} // InfrastructureAddress
