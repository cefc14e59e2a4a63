package SOMA.security.infrastructure;

import com.entrust.security.exceptions.EntrustBaseException;
import com.entrust.security.provider.EntrustProfile;
import com.entrust.toolkit.ETKCertificateVerifier;
import com.entrust.util.EntrustManagerTransport;
import com.entrust.x509.X509Exception;
import com.entrust.x509.directory.JNDIDirectory;

import iaik.asn1.structures.DistributionPoint;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralNames;
import iaik.asn1.structures.Name;
import iaik.pkcs.PKCSParsingException;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLDistributionPoints;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.cert.CRLException;

import javax.naming.directory.DirContext;

/**
 * A questa classe viene assegnata la
 * responsabilit\u00E0 di gestire il profilo del server, le certificate revocation list
 * e la comunicazione tramite la directory.
 */
public class Infrastructure   implements NetAddress, InfrastructureConst {
    
    ///////////////////////////
    // General usage variables:
    ///////////////////////////
    public PrintStream out = System.out;
    
    ////////////////////////////////
    // Variables concerning the entrust directory accesses:
    ////////////////////////////////
    String SearchBase="o=IngBo,c=IT";
    /**
     * Must be set before use; only getOnLine and updateCertificateCRLList accept a null address.
     */
    InfrastructureAddress directoryAddress =null;
    
    ///////////////////////////////
    // Entrust Profile variables:
    //////////////////////////////
    EntrustProfile profile;                               // Thi server profile.
    
    // Valid certificates (i.e. non revoked or expired).
    CertificateCRLList localCertificateCRLList=null;
    
    
    ///////////////////////
    // Constructors
    ///////////////////////
    public Infrastructure(){
    	directoryAddress = new InfrastructureAddress("localhost","localhost");
    	directoryAddress.checkCiphers();
    	if(directoryAddress.getOnLine()) directoryAddress.connectDirectory();
    	// Also creates the local list. It stays without CRLs when offline or when the fetch fails.
    	updateCertificateCRLList(); //inizializza il localcertificatecrllist
    }
    
    
    /**
     * @param srcDir
     * @throws PKCSParsingException 
     * @throws IOException 
     */
    public Infrastructure(InfrastructureAddress srcDir) throws IOException, PKCSParsingException{
    	directoryAddress=srcDir;
    	// Unlike the other constructors, this one neither checks ciphers nor loads CRLs; the local
    	// list starts empty.
    	localCertificateCRLList=new CertificateCRLList();
    	if(directoryAddress.getOnLine()) directoryAddress.connectDirectory();
    }
    
    public Infrastructure(String managerHost, String directoryHost){
    	directoryAddress = new InfrastructureAddress(managerHost, directoryHost);
    	directoryAddress.checkCiphers();
    	if(directoryAddress.getOnLine()) directoryAddress.connectDirectory();
    	updateCertificateCRLList();
    }
    
    public Infrastructure(String managerHost, String directoryHost, boolean onLine){
    	directoryAddress = new InfrastructureAddress(managerHost, directoryHost, onLine);
    	directoryAddress.checkCiphers();
    	if(directoryAddress.getOnLine()) directoryAddress.connectDirectory();
    	updateCertificateCRLList();
    }
    
    ////////////////////////////
    // private methods:
    ////////////////////////////
    
    /*
     * Builds a CRL distribution point whose issuer is the manager's address.
     */
    private CRLDistributionPoints CRL_LDAP_DistributionPoint(){
	Name crlIssuer = new Name();
	DistributionPoint dp = new DistributionPoint(crlIssuer);
	GeneralNames gns= new GeneralNames();
	// The name holds the manager IP, a colon and the manager port as text, tagged as an iPAddress
	// general name.
	gns.addName(new GeneralName(GeneralName.iPAddress, ((directoryAddress.getManagerIP())+":"+(directoryAddress.getManagerPort())) ));
	dp.setCrlIssuer(gns);
	return new CRLDistributionPoints( dp );
    }
    
    /*
     * Checks the ciphers and connects to the directory when online.
     */
    public void connectDirectory() 
    {
	directoryAddress.checkCiphers();
	if(directoryAddress.getOnLine()) directoryAddress.connectDirectory();
    }
    
    //////////////////////////////////////////
    // Methods to create and update profiles.
    //////////////////////////////////////////
    void createOrRecoverProfile(String refNum, String authCode, String passPhrase, int signAlg,
								String FILENAME, int createOrRecover) throws 
							FileNotFoundException, EntrustBaseException
    {
	// Works on the profile given to setEntrustProfile, which must be set first.
	createOrRecoverProfile(refNum, authCode, passPhrase, profile,
							signAlg, FILENAME, createOrRecover);
    }
    
    void createOrRecoverProfile(String refNum, String authCode, String passPhrase, EntrustProfile P,
								int signAlg, String FILENAME, int createOrRecover) throws
								FileNotFoundException, EntrustBaseException
    {
	// Opening the stream creates or truncates FILENAME before the CA is contacted.
	FileOutputStream fos = new FileOutputStream(FILENAME);
	EntrustManagerTransport transport=directoryAddress.getTransport();
	try
	{
	    // Any other value skips both calls and just writes P as it is.
	    if(createOrRecover==CAConst.CREATE_PROFILE)
	    {
	        System.out.println("!!!  refnum : "+refNum);
	        System.out.println("!!!  authcode : ********");
	        System.out.println("!!!  password : ********");
	        System.out.println("!!!  signalg : "+signAlg);
	    	P.create(new StringBuffer(refNum),
	    		     new StringBuffer(authCode),
	    		     new StringBuffer(passPhrase),
	    		     transport, signAlg, null);
	    }
	    else if(createOrRecover == CAConst.RECOVER_PROFILE){
				P.recover(new StringBuffer(refNum),
					  	  new StringBuffer(authCode),
					      new StringBuffer(passPhrase),
					      transport, signAlg, null);
	    }
	    P.write(fos);
	} // end-of-try
	catch (EntrustBaseException e){
	    // The transport is told the write did not complete, then the exception is rethrown.
	    // Success is confirmed only after P.write.
	    P.writeComplete(transport, false);
	    throw e;
	} // end-of-catch
	finally
	{
	    try { fos.close(); } catch (IOException ce) { }
	}
	P.writeComplete(transport, true);
    } // end-of-createOrRecoverProfile
    
    public void doKeyUpdate(int  ORDERKEY, String PROFILE_PATH) throws EntrustBaseException
    {
	doKeyUpdate(profile, ORDERKEY, PROFILE_PATH);    	
    }
    
    public void doKeyUpdate( EntrustProfile P, int  ORDERKEY, String PROFILE_PATH) 
    						throws EntrustBaseException{
	FileOutputStream fos=null;
	directoryAddress.checkCiphers();
	EntrustManagerTransport transport=directoryAddress.getTransport();
	
	// The profile file is rewritten only when updateKeys reports that keys changed.
	if(P.updateKeys(transport, ORDERKEY) ){
	    try
	    {
			fos = new FileOutputStream(PROFILE_PATH);
			P.write( fos );
	    } // end-of-try
	    catch (Exception e)
	    {
			// A failed write is reported to the transport and passed on to the caller.
			P.writeComplete(transport, false);
			throw new EntrustBaseException("profile not written: " + e.getMessage(), e);
	    } // end-of-catch
	    finally
	    {
			if(fos != null) try { fos.close(); } catch (IOException ce) { }
	    }
	    P.writeComplete(transport, true);
	} // end-of-if
	else return;	
    }
    
    //////////////////////////////////////////
    public X509Certificate getCertificate(EntrustProfile prof,X509Certificate c, boolean forceDirectory) throws IOException, PKCSParsingException
    {
	// if the directory is online, get the certificate from there (performing anyway ver).
    if(directoryAddress.getOnLine() && forceDirectory)
		{
	   directoryAddress.getDirectory();
	   // Verified against the directory. Every valid certificate not yet held locally is added.
	   // putCertificate returns a new list, so the field is reassigned.
	   X509Certificate[] validCerts=getValidCertificates(prof,new X509Certificate[]{ c });

	   if( (validCerts==null) || validCerts.length<1) return null;
	   else{
	   	for(int i=0; i<validCerts.length; i++)
			if( ! localCertificateCRLList.CertificateInList( validCerts[i] ))    	
	            localCertificateCRLList= localCertificateCRLList.putCertificate(validCerts[i]);
	   }
	   // Only the first valid certificate is returned, even when more passed.
	   return validCerts[0];
		} // end-of-if
		else{
		 // otherwise the localCertificateCRLList.getCertificate is responsible to get it.
		 X509Certificate returnedCer = localCertificateCRLList.getCertificate(c);
		 // Offline or not forced: the answer comes from the local list. It is null when a local
		 // CRL revokes the certificate or when none matched.
		 return ( localCertificateCRLList.certInCRL(returnedCer)?null:returnedCer );   
		}
    } // end-of-getCertificate
    
    public X509Certificate getCertificate(EntrustProfile prof,String dn, boolean forceDirectory) throws IOException, PKCSParsingException
    {
        // se on line provo con entrust.
       if(directoryAddress.getOnLine() && forceDirectory){
	     directoryAddress.getDirectory();
	     X509Certificate[] validCerts=getValidCertificates(prof,new String[]{ dn });
	     if( (validCerts==null)|| validCerts.length<1) return null;
	     else{
				for(int i=0; i<validCerts.length; i++)
					if( ! localCertificateCRLList.CertificateInList( validCerts[i] ))    	
				    	localCertificateCRLList= localCertificateCRLList.putCertificate(validCerts[i]);
	     }//e qui controllo che si' nella lista locale.
	     return validCerts[0];
        }// end-of-if
        else{
            X509Certificate returnedCer = localCertificateCRLList.getCertificate(dn);
            // Offline or not forced: the subject lookup is local, and a revoked or missing
            // certificate gives null.
            return ( localCertificateCRLList.certInCRL(returnedCer)?null:returnedCer );
        }
        
    }// end-of-getCertificate
    
    public X509Certificate getCertificate(X509Certificate c, boolean forceDirectory) throws IOException, PKCSParsingException{
	return getCertificate(profile,c,forceDirectory);
    }
    
    public X509Certificate getCertificate(String dn, boolean forceDirectory) throws IOException, PKCSParsingException{
	return getCertificate(profile,dn,forceDirectory);
    }
    
    public CertificateCRLList getCertificateCRLList(){ return localCertificateCRLList; }
    public DirContext getDirectoryContext(){ return directoryAddress.DirectoryContext; }
    public EntrustProfile getEntrustProfile(EntrustProfile P){ return this.profile; }
    public InfrastructureAddress getInfrastructureAddress(){ return directoryAddress; }
    /**
     * False when no address is set.
     */
    public boolean getOnLine(){ return ( (directoryAddress==null)?false:directoryAddress.getOnLine() ); }
    public String getSearchBase(){ return SearchBase; }
    
    /**
     *  controlla se i certificati passati sono validi
     *  
     */
    public X509Certificate[] getValidCertificates(EntrustProfile prof,X509Certificate[] certs)
    {
    JNDIDirectory dir=null;
    if(directoryAddress.getOnLine()) dir=directoryAddress.getDirectory();
    // dir stays null offline, so the verifier has no directory, and CRLs are then not required.
    ETKCertificateVerifier v=new ETKCertificateVerifier( dir, prof);
	   // verificoil certificato richiesto per un profilo del server
	v.getContext().setCrlsRequired(directoryAddress.getOnLine());
	//se le liste di revoca sono richieste devo controllare d'esser on line!!
	boolean trust_ver=v.validateCertificates(certs);
	System.out.println(" il ritono della verifica \u00e8: "+trust_ver);
	// Only the certificates that passed are returned, whatever trust_ver says.
	certs=v.getValidCertificates();
	return certs;
    } //fine del getValidCertificates
    
    
    public X509Certificate[] getValidCertificates(EntrustProfile prof, String[] certs)
    {
    JNDIDirectory dir=null;
    if(directoryAddress.getOnLine()) dir=directoryAddress.getDirectory();
	ETKCertificateVerifier v=new ETKCertificateVerifier( dir, prof );
	   // verificoil certificato richiesto per un profilo del server
	v.getContext().setCrlsRequired(directoryAddress.getOnLine());
	//se le liste di revoca sono richieste devo controllare d'esser on line!!
	v.validateCertificates(certs);
	return v.getValidCertificates();
    } //fine del getValidCertificates
    
    public X509Certificate[] getValidCertificates(X509Certificate[] certs)
    {
    	return getValidCertificates(profile,certs);
    }
    
    public X509Certificate[] getValidCertificates(String[] certs)
    {
    	return getValidCertificates(profile,certs);	
    }
    
    //////////////////////
    // setter functions.
    //////////////////////
    public void putInfrastructureAddress(InfrastructureAddress a)
    { directoryAddress = a; }
    
    public void setEntrustProfile(EntrustProfile p)
    {
    	profile = p;
    	return;
    }
    
    public void setOnLine(boolean onLine)
    {
    	directoryAddress.setOnLine(onLine);
    }
    
    public void setOut(PrintStream out)
    {
    	this.out = out;
    } // end-of-setOut(PrintStream)
    
    public void setSearchBase(String SearchBase)
    { this.SearchBase = SearchBase; }

    /**
     * Rebuilds the local list with the valid certificates; returns their number (0 when offline).
     */
    public long initCertificateCRLList(EntrustProfile p,String[] CertAliasList ) throws IOException, PKCSParsingException{
	// Offline leaves the current list untouched and reports 0.
	if(!directoryAddress.getOnLine()) return 0L;
	
	X509Certificate[] ValidCert=getValidCertificates(p, CertAliasList);
	
	
	// Replaces the whole list, so any previously loaded CRLs are dropped.
	localCertificateCRLList=new CertificateCRLList();
	localCertificateCRLList.setCertificateList(ValidCert);
	return ValidCert.length;
    }
    
    public long initCertificateCRLList(String[] CertAliasList) throws IOException, PKCSParsingException{ return initCertificateCRLList(profile, CertAliasList); }
    
    /*
     * It is used to update the certificateCRLList with the directory CRL.
     * @see updateLocalCRL.
     */
    public boolean updateCertificateCRLList()
    {
        X509CRL[] newCRL=null;
        // x becomes true once the directory returns CRLs, even if saving them to disk then fails.
        // Exceptions are printed to out, not thrown.
        boolean  x=false;
        try{
            if((directoryAddress == null )){
                x=false;
            }
            else{
                if(localCertificateCRLList == null) 
                    localCertificateCRLList = new CertificateCRLList();
                if(directoryAddress.onLine){
                    System.out.println("!!!!!!!!!!! Creazione della CRL ");
                    newCRL = directoryAddress.getCRL(SearchBase, false);
                    if(x=(newCRL!=null)){
                        localCertificateCRLList.setCRLList(newCRL);
                        // Save each CRL to the CRLs directory.
                        for(int i=0; i<newCRL.length; i++){
			    // Each CRL goes to CRLs/crl<i>.dat under the working directory and replaces an
			    // earlier file. For example, the second CRL becomes crl1.dat. The CRLs directory
			    // is not created here.
			    FileOutputStream file=new FileOutputStream(System.getProperty("user.dir")+File.separator+"CRLs"+File.separator+"crl"+(i)+".dat", false);
			    try { file.write( newCRL[i].toByteArray() ); }
			    finally { file.close(); }
                        } // end-of-for
                    } // end-of-if
		    if(newCRL != null){
		    System.out.println("!!!!!!!!!!! newCRL.length = "+newCRL.length);
		    for(int i = 0; i < newCRL.length; i++)
                    {
                        System.out.println("  newCRL= "+newCRL[i].toString(true)); 	
                    }
		    }
                } // end-of-if
            } // end-of-else
            return x;
        } // end-of-try
        catch(Exception e) {
        out.println(" Cannot update CRLs. "+e);
        return x;
        } // end-of-cath()
    } //end of updateCertificateCRLList
    
    /*
     * It is used to update the certificateCRLList with the directory CRL.
     * @see updateLocalCRL.
     */
    private void updateLocalCRL() throws X509Exception, CRLException{
	   // Replaces the local CRLs with those the directory returns for the distribution point built
	   // above.
	   localCertificateCRLList.setCRLList( directoryAddress.getDirectory().getCRLs( 
	   									CRL_LDAP_DistributionPoint().toString(), false) );
    }

    /*
     * It is used to get all the fresh profile items using the network. To override some/any/no 
     * profile items, see the methods getEncryption/Signing/Verification.... in Entrust JavaDoc 
     * and override them as needed.
     */
    public void updateProfile(String PROFILE_PATH) throws EntrustBaseException
    {
	updateProfile(profile, PROFILE_PATH);
    }
    
    public void updateProfile(EntrustProfile P, String PROFILE_PATH) throws EntrustBaseException
    {
	// Ensure secure connections 
	directoryAddress.checkCiphers();
	// Ciphers are checked even when offline; key updates run only online.
	if(!directoryAddress.getOnLine()) return;
		    
	
	//
	// ENTRUST KEY UPDATE
	// if key are changed, then rewrite profile file
	//
	if( P.encryptionKeyUpdateRequired() ){   // is an Encription Key update required?
		// Encryption and signing keys are updated separately. Each successful update rewrites the
		// file at PROFILE_PATH.
		doKeyUpdate(P, EntrustProfile.EncryptionKeys, PROFILE_PATH);
	}
	
	if( P.signingKeyUpdateRequired() ){      // signing Key.
	        doKeyUpdate(P, profile.SigntureKeys, PROFILE_PATH);
	}
    } // end-of-uodateProfile    
    
} // end-of-class Infrastructure
