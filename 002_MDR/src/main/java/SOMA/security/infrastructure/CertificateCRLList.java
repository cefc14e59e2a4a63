/*
 * Holds a PKCS7 certificate list together with CRLs, and records when each part was last replaced.
 * Both setters are overridden to stamp the current time, so the array constructor gets both
 * timestamps through them. Lookups scan the certificate array linearly, by equals or by subject DN
 * name. Revocation checks ask each CRL in turn and stop at the first hit. putCertificate builds a
 * new list instead of changing this one, so callers must keep the returned object.
 */
package SOMA.security.infrastructure;

import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.PKCSParsingException;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

public class CertificateCRLList extends PKCS7CertList implements Serializable { 

    /**
     * Stays null until setCRLList runs.
     */
    protected Date lastCRLUpdate=null;   // Last crls update.
    /**
     * Set by setCertificateList and by the stream constructor.
     */
    protected Date lastCertUpdate=null;  // Last certificate list update.

    public CertificateCRLList()                    throws IOException, PKCSParsingException{ }
    public CertificateCRLList(InputStream in)      throws IOException, PKCSParsingException{ 
	super(in);
	// Stamped here because the parsed list is not set through the overridden setter.
	lastCertUpdate=Calendar.getInstance().getTime();
    }
    public CertificateCRLList(X509Certificate[]cs, X509CRL[] crls) throws IOException, PKCSParsingException
    {
	// Going through the overrides stamps lastCertUpdate and lastCRLUpdate.
	setCertificateList(cs);
	setCRLList(crls);
    }
    
    /////////////////////
    // public methods. //
    /////////////////////

    /**
     * Check if a certificate belongs to a CertificateCRLList.
     */
    public boolean CertificateInList(X509Certificate cert)
    {
	X509Certificate[] CertList = getCertificateList();
	int i=0;
	boolean inList = false;
	while( (! inList) && CertList!=null && (i < CertList.length) ) inList|=cert.equals(CertList[i++]);
	return inList;
    } 

    public boolean CertificateInList(String dn)
    {
	X509Certificate[] CertList=getCertificateList();
	int i=0;
	boolean inList=false;
	while( (! inList) && (i < CertList.length) ) inList|=(dn.equals(CertList[i++].getSubjectDN().getName()));

	return inList; 
    }

    /**
     * This method generates a new certificateCRLList that has to be saved.
     */
    public CertificateCRLList putCertificate(X509Certificate item) 
    	throws IOException, PKCSParsingException
    {
		X509Certificate[] CertList=getCertificateList();
		if(CertList==null) CertList=new X509Certificate[0];
		// The array grows by one only when the item is absent: three stored certificates and a new
		// one give four, while a duplicate gives three.
		X509Certificate[] newCertList= new X509Certificate[
		            CertList.length + (CertificateInList(item)?0:1)];
		for(int i=0; i<CertList.length; i++) newCertList[i]=CertList[i];
		// When the item was already present, the copy already holds it and no slot was added.
		if(!CertificateInList(item)) newCertList[newCertList.length-1]=item;
		// Only certificates are set on the new list, so it carries no CRLs and a null
		// lastCRLUpdate.
		CertificateCRLList newList= new CertificateCRLList();
		newList.setCertificateList(newCertList);
		return newList;
    }

    /**
     * Returns the certificate reguardless the date (i.e. valid or expired). 
     * It checks on cert.getSubjectDN().getName().equals(name).
     */
    public X509Certificate getCertificate(String name)
    {
		int i=0;
		X509Certificate[] CertList = getCertificateList();
		while((i < CertList.length) && (!name.equals(CertList[i].getSubjectDN().getName())) ) i++;
		if(i >= CertList.length) return null;
		return CertList[i];
    }

    /**
     * Returns the certificate reguardless the date (i.e. valid or expired).
     * It checks using cert.equals(Certificate).
     */
    public X509Certificate getCertificate(X509Certificate cert)
    {
		int i=0;
		X509Certificate[] CertList = getCertificateList();
	
		while( (i < CertList.length) && (! cert.equals(CertList[i])) ) i++;
		if(i >= CertList.length) return null;
		return CertList[i];
    }  

    public boolean isEmpty()
    {
		return ( getCertificateList()==null || getCertificateList().length==0 );
    }

    /**
     * A missing array counts as zero.
     */
    public long lengthCert(){
		X509Certificate[] CertList=getCertificateList();
		if(CertList==null) return 0;
		else return CertList.length;
    }

    public long lengthCRL(){
		X509CRL[] crlList=getCRLList();
		if(crlList==null) return 0;
		else return crlList.length;
    }

    public java.security.Principal getIssuerDN(int index){
		X509CRL[] crls = getCRLList();
		// A missing list or an index outside 0..length-1 gives null instead of an exception.
		if(crls==null || index<0 || index>=crls.length) return null;
		return crls[index].getIssuerDN();
    } // end-of-method getIssuerDN
    
    public java.security.Principal getIssuerDN(){
		X509CRL[] crls = getCRLList();
		// Uses the first CRL's issuer; empty or missing lists give null.
		if(crls==null || 0 >= crls.length) return null;
		return crls[0].getIssuerDN();
    }

    public boolean certInCRL(X509Certificate[] creds){
		if(creds==null) return false;
		boolean isRevoked = false;
		int i=0;
		while( (!isRevoked) && (i < creds.length) ) isRevoked|= (certInCRL( creds[i++]));
		return isRevoked;
    }

    public boolean certInCRL(X509Certificate crd)
    {
        if(crd==null) return false;
        
		X509CRL[] crls = getCRLList();
		if(crls==null) return false;
		boolean isRevoked = false;
		int i=0;
		// The loop ends as soon as one CRL reports the certificate revoked.
		while( (!isRevoked) && (i<crls.length) )
		    isRevoked|=crls[i++].isRevoked( crd );
		return isRevoked;
    }

    public Enumeration[] listRevockedCertificates(){
	X509CRL[] crls=getCRLList();
	if(crls==null) return null;
	// One enumeration per CRL, in the same order as the CRL array.
	Enumeration[] Revoked= new Enumeration[crls.length];
	for(int i=0; i<crls.length; i++){
	    Revoked[i]=crls[i].listCertificates();
	}
	return Revoked;
    }

    /* (non-Javadoc)
     * @see iaik.pkcs.PKCS7CertList#setCRLList(iaik.x509.X509CRL[])
     */
    public void setCRLList(X509CRL[] crl) {
	super.setCRLList(crl);
	// The timestamp is taken after the superclass stores the list.
	lastCRLUpdate=Calendar.getInstance().getTime();
    }

    /* (non-Javadoc)
     * @see iaik.pkcs.PKCS7CertList#setCertificateList(iaik.x509.X509Certificate[])
     */
    public void setCertificateList(X509Certificate[] chain) { 
        super.setCertificateList(chain);
	lastCertUpdate=Calendar.getInstance().getTime();
    }

    public Date getLastCRLUpdate(){ return lastCRLUpdate; }
    public Date getLastCertUpdate() { return lastCertUpdate; }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
	X509CRL[] crls=getCRLList();
	String crlStr="";
	X509Certificate[] certs=getCertificateList();
	String certStr="";
	for(int i=0; crls!=null && i<crls.length; i++)  crlStr  += crls[i].toString()+"\n" ;
	for(int i=0; certs!=null && i<certs.length; i++) certStr += certs[i].toString()+"\n" ;
	// Each timestamp line appears only when that part has been set.
	return ("<class name: "+getClass().getName()+">\n"
	        + (lastCRLUpdate==null?"":"Last CRL Update: "+lastCRLUpdate.toString()+"\n")
	        + crlStr 
	        + (lastCertUpdate==null?"":"Last Cert Update: "+lastCertUpdate.toString()+"\n")
	        + certStr);
    }

} // end-of-class CertificateCRLList
