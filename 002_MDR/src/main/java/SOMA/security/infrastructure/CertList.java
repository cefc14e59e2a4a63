package SOMA.security.infrastructure;

import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.PKCSParsingException;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A PKCS7 certificate list with helpers to look up certificates and
 * check them against the contained CRLs.
 */
class CertList extends PKCS7CertList implements Serializable { 

    /**
     * Creates an empty list, to be filled through setCertificateList.
     */
    public CertList()                throws IOException, PKCSParsingException{ }
    public CertList(InputStream in)  throws IOException, PKCSParsingException{ super(in); }

    /////////////////////
    // public methods. //
    /////////////////////

    /**
     * Check if a certificate belongs to a CertList.
     */
    public boolean CertificateInList(X509Certificate cert){
	// The search stops at the first entry equal to cert.
	X509Certificate[] CertList = getCertificateList();
	if(CertList==null) return false;
	int i=0;
	boolean inList=false;
	while(!inList && i<CertList.length) inList|=cert.equals(CertList[i++]);
	return inList;
    } 

    /**
     * Check if a certificate with the given subject DN belongs to a CertList.
     */
    public boolean CertificateInList(String name){
	X509Certificate[] CertList=getCertificateList();
	int i=0;
	boolean inList=false;	
	while(!inList && i<CertList.length) inList|=(name.equals(CertList[i++].getSubjectDN().getName()));
	return inList; 
    }

    /**
     * Checks whether the certificate is revoked by any of the CRLs.
     */
    public boolean certInCRL(X509Certificate cert){
	X509CRL[] CRLs = getCRLList();
	// With no CRLs at all, the certificate counts as not revoked.
	if(CRLs==null) return false;
	boolean isRevoked = false;
	int i=0;
	while(!isRevoked && i<CRLs.length) isRevoked|=CRLs[i++].isRevoked(cert);
	return isRevoked;
    }

    /**
     * Returns the certificate reguardless the date (i.e. valid or expired). 
     * It checks using cert.equals(Certificate).
     */
    public X509Certificate getCertificate(X509Certificate cert){
	int i=0;
	X509Certificate[] CertList = getCertificateList();
	while(i<CertList.length && !cert.equals(CertList[i])) i++;
	// Null when nothing matched; expiry is not checked.
	if(i>=CertList.length) return null;
	return CertList[i];
    }  

    /**
     * Returns the certificate reguardless the date (i.e. valid or expired). 
     * It checks on cert.getSubjectDN().getName().equals(name).
     */
    public X509Certificate getCertificate(String name){
	int i=0;
	X509Certificate[] CertList = getCertificateList();
	while(i<CertList.length && !name.equals(CertList[i].getSubjectDN().getName())) i++;
	if(i>=CertList.length) return null;
	return CertList[i];
    }

    public boolean isEmpty(){
	// A null certificate array also counts as empty.
	return ( getCertificateList()==null || getCertificateList().length==0 );
    }

    public long length(){
	X509Certificate[] CertList=getCertificateList();
	if(CertList==null) return 0;
	else return CertList.length;
    }


    /**
     * This method generates a new certificateList that has to be saved.
     */
    public CertList putCertificate(X509Certificate item) throws IOException, PKCSParsingException{
	// Returns a new list and leaves this one unchanged. An item already present is not added
	// again, so the size grows by one at most. For example, 3 certificates plus a new one give 4
	// slots, with the new one last. CRLs are not copied into the new list.
	X509Certificate[] CertList = getCertificateList();
	if(CertList==null) CertList = new X509Certificate[0];
	X509Certificate[] newCertList= new X509Certificate[CertList.length + (CertificateInList(item)?0:1)];
	for(int i=0; i<CertList.length; i++)
	    newCertList[i]=CertList[i];
	if(!CertificateInList(item))
	    newCertList[newCertList.length-1]=item;
	CertList newList= new CertList();
	newList.setCertificateList(newCertList);
	return newList;
    }
}
