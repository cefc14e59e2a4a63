package SOMA.security.infrastructure;

import SOMA.security.utility.ControlPassword;
import SOMA.security.utility.ControlPasswordException;

import com.entrust.security.exceptions.EntrustBaseException;
import com.entrust.security.provider.EntrustProfile;
import com.entrust.toolkit.ETKCertificateVerifier;
import com.entrust.toolkit.ETKPKCS7;
import com.entrust.x509.directory.JNDIDirectory;

import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.pkcs.PKCSException;
import iaik.pkcs.pkcs7.ContentInfo;
import iaik.pkcs.pkcs7.EnvelopedData;
import iaik.pkcs.pkcs7.PKCS7Content;
import iaik.pkcs.pkcs7.SignedData;
import iaik.x509.X509Certificate;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

/**
 * Gestisce il processo di Login di un Utente e definisce il profilo
 */

public class ProfileManager implements InfrastructureConst {

	protected String pkcs7FileName;
	protected String extension;
	protected int cont;

	/**
	 * <code>Infrastructure</code> contiene il riferimento alla PKI. Permette
	 * l'accesso alla Directory LDAP, alla CRL ed alle componenti statiche della
	 * PKI. Inoltre permette di inserire delle modifiche sui Profili che gestisce
	 * e di creare un nuovo Profilo ProfileManager.
	 */
	Infrastructure pki;

	/**
	 * <p>
	 * <code>EntrustProfile</code> e' l'oggetto che contiene la definizione del
	 * profilo di un'entita' della PKI.
	 * </p>
	 * 
	 */
	EntrustProfile profile;

	/** Creates a new instance of ProfileManager */
	public ProfileManager() {
		// Base name for temporary files in the working directory. With cont starting at 0, the
		// files are ProfileManagerTemp0.pkcs7, ProfileManagerTemp1.pkcs7 and so on.
		pkcs7FileName = 
	    new StringBuffer(String.valueOf(System.getProperty("user.dir")))
	    .append(java.io.File.separator)
	    .append("ProfileManagerTemp").toString();
		extension = ".pkcs7";
		cont = 0;
	} // End Costruttore

	/**
	 * Costruttore with Entrust Server CA as parameter
	 * 
	 * @param pki
	 *            <code>Infrastructure</code>
	 */
	public ProfileManager(Infrastructure pki) {
		this();
		this.pki = pki;
	} // End Costruttore

	/**
	 * Create an Entrust Profile.
	 *  
	 */
	public void createProfile(String entityName, String referenceNumber, String authCode,
			String profileFileDestination) throws FileNotFoundException,
			EntrustBaseException, ControlPasswordException {

		// The new profile replaces any current one and is handed to pki before creation, so pki
		// works on this object. pki must already be set.
		profile = new EntrustProfile();
		profile.setPKIXVersion(EntrustProfile.PKIXforEntrust4);
		pki.setEntrustProfile(profile);
		// mode 2: create a new profile
		pki.createOrRecoverProfile(entityName, referenceNumber, authCode,
				profile, EntrustProfile.RSASignature,
				profileFileDestination, 2);
	} // End createProfile()

	/**
	 * Decrypts the Data and returns the signer certificates, if any.
	 */
	public X509Certificate[] decryptAndVerifyData(InputStream digitalDocument,
			OutputStream realDocument) throws NoSuchAlgorithmException,
			PKCSException, IOException, InvalidKeyException {

		// Decode Envelope
		ETKPKCS7 envelope = new ETKPKCS7(profile);
		ContentInfo contentInfo = envelope.decodeInputStream(digitalDocument);
		PKCS7Content pkcs7 = envelope.decodeContentInfo(contentInfo);
		X509Certificate[] certChain = null;

		// test type: signAndEncryptData signs the enveloped data, so the envelope is inside the
		// signature, which is checked on the way
		if (contentInfo.getContentType()
				.equals(ObjectID.pkcs7_signedData)) {
			certChain = (((SignedData) pkcs7).getCertificates());
			pkcs7 = envelope.decodeSignedData((SignedData) pkcs7, null, null);
		}
		if (!pkcs7.getContentType().equals(
				ObjectID.pkcs7_envelopedData)) { 
			// No digital signature sent, or error
	    System.err.println("Che mi hai dato ?");
			return null;
		}

		// Decode Enveloped-Data
		iaik.pkcs.pkcs7.Data encryptedData = (iaik.pkcs.pkcs7.Data) envelope
				.decodeEnvelopedData((EnvelopedData) pkcs7);

		// getting and writing the orginal file
		DataOutputStream s = new DataOutputStream(realDocument);
		// DataOutputStream.writeBytes keeps only the low byte of each char of the decoded string.
		s.writeBytes(envelope.decodeData(encryptedData));

		return certChain;
	} // end decryptAndVerifyData

	public void decryptData(InputStream digitalDocument,
			OutputStream realDocument) throws NoSuchAlgorithmException,
			PKCSException, InvalidKeyException, PKCSException, IOException {

		// Decode the envelope and decrypt the input stream
		ETKPKCS7 envelope = new ETKPKCS7(profile);
		ContentInfo contentInfo = envelope.decodeInputStream(digitalDocument);
		PKCS7Content pkcs7 = envelope.decodeContentInfo(contentInfo);
		// Decode Enveloped-Data and write the decrypted content.
		iaik.pkcs.pkcs7.Data encryptedData = (iaik.pkcs.pkcs7.Data) envelope
				.decodeEnvelopedData((EnvelopedData) pkcs7);
		DataOutputStream s = new DataOutputStream(realDocument);
		s.writeBytes(envelope.decodeData(encryptedData));
	} // End decripta

	/**
	 * Encrypt a Data Block.
	 */
	public void encryptData(InputStream plainText, OutputStream digitalDocument,
			X509Certificate receiver) throws NoSuchAlgorithmException,
			PKCSException, IOException {
		// A single recipient becomes a one-element array for the multicast overload.
		X509Certificate[] chain = { receiver };
		encryptData(plainText, digitalDocument, chain);
	}

	/**
	 * Encrypt a Data Block ( Multicast).
	 */

	public void encryptData(InputStream plainText, OutputStream digitalDocument,
			X509Certificate[] certChain) throws NoSuchAlgorithmException,
			PKCSException, IOException {
		ETKPKCS7 envelope = new ETKPKCS7(profile);
		EnvelopedData envelopedData = envelope.encodeEnvelopedData(
				new iaik.pkcs.pkcs7.Data(plainText,0), certChain);
		ContentInfo contentInfo = envelope.encodeContentInfo(envelopedData);
		contentInfo.writeTo(digitalDocument);
	} // encryptData

	/**
	 * Returns the next temporary file name.
	 */
	protected String getCurrentFileName() {
		// Post-increment, so the first call yields suffix 0. The counter is per instance, so two
		// managers in the same directory produce the same names.
		return pkcs7FileName + (cont++) + extension;
	} // End getCurrentFileName

	public String getDistinguishName() throws InfrastructureException {
		if (profile == null)
			throw new InfrastructureException("Profile is null");
		// Requires a profile and reads the DN from its signing certificate.
		return profile.getSigningCertificate().getSubjectDN().getName();
	} // End getDistinguishName()

    /**
     * Get an ETKCertificateVerifier to verify a CRL and certificates.
     * 
     * The verifier is constructed using JNDI connection and Initial Context,
     * the Profile.
     *
     * The verifier is configured so to require CRLs accordingly to the
     * current status of the system (online/offline).
     * 
     */
    public ETKCertificateVerifier getETKCertificateVerifier() throws InfrastructureException {
        if (pki == null)
            throw new InfrastructureException("Infrastructure is null");
        JNDIDirectory jndi = null;
        // Offline, the verifier gets a null directory and CRLs are not required. Online, CRLs are
        // required and the freshly connected directory is used.
        if (pki.getInfrastructureAddress().onLine) {
            pki.connectDirectory();
            jndi = pki.getInfrastructureAddress().getDirectory();
        }
        ETKCertificateVerifier verifier =
        new ETKCertificateVerifier(jndi, profile);
        verifier.getContext().setCrlsRequired(pki.getInfrastructureAddress().onLine);
        return verifier;
    } // End getETKCertificateVerifier()
        
    public Infrastructure getEntrustInfrastructure() {
        return pki;
    } // End getEntrustInfrastructure

    /**
     * Get the current Entrust profile
     *
     */
    public EntrustProfile getProfile() {
        return profile;
    } // End getProfile

    /**
     * Logoff Entrust profile
     *
     *
     */
	public void logoffProfile() {
		if (profile != null) {
			profile.logoff();
		}
	} // End logoffProfile

	/**
	 * Logs in the selected profile.
	 */
	public void logonProfile(String filePath, String password)
			throws FileNotFoundException, EntrustBaseException {
		logonProfile(filePath, password, true);
	} // end logon

	/**
	 * Logs in the selected profile.
	 */
	public void logonProfile(String filePath, String password, boolean updateCifrati)
			throws FileNotFoundException, EntrustBaseException {
		// ==========************* Part 1 *************==========
		// Create a File Stream with the profile.epf file given by the user.
		// This is used by the EntrustProfilewhen it logs on.
	    
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
      // Missing infrastructure or address objects are created with defaults so that ciphers are
      // initialized before profile.logon.
      if (pki == null) pki= new Infrastructure(new InfrastructureAddress());
      if (pki.directoryAddress==null)
          pki.directoryAddress= new InfrastructureAddress();
      pki.directoryAddress.checkCiphers();
			// ==========************* Part 2 *************==========
			profile = new EntrustProfile();

			// The profile field already refers to the new object, so a failed logon leaves it set
			// to a profile that is not logged on.
			profile.logon(fis, new StringBuffer(password));

			/* If necessary, update local Profile */
			if (updateCifrati &&  pki!=null && pki.directoryAddress!=null && pki.directoryAddress.onLine) {
				// Opening the stream truncates filePath, so the profile file is rewritten in place
				// with the updated seed.
				if (profile.randomSeedRequired()) { // E' necessario un Random
													// Seed
					FileOutputStream fos = new FileOutputStream(filePath);
					try {
						profile.randomSeedUpdate(null);
						profile.write(fos);
					} finally {
						fos.close();
					}
				} // End if

				if (pki != null)
					pki.updateProfile(profile, filePath);
			} // End if
		} catch (Exception e) {
            // A missing file or a wrong password is passed on to the caller as declared.
            System.out.println(" Error creating profile." + e);
            if (e instanceof FileNotFoundException) throw (FileNotFoundException) e;
            if (e instanceof EntrustBaseException) throw (EntrustBaseException) e;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
				}
			}
		}
	} // End logon

	/**
	 * Recupera un profilo.
	 */
	public void recoverProfile(String entityName, String referenceNumber,
			String authCode, String profileFileDestination)
			throws FileNotFoundException, EntrustBaseException,
			ControlPasswordException {

		// A true result from Control rejects the auth code, and the exception is thrown before any
		// profile is created.
		if (ControlPassword.Control(authCode, ControlPassword
				.getFileName(profileFileDestination))) {
			throw new ControlPasswordException(ControlPassword.toString(
					authCode, ControlPassword
							.getFileName(profileFileDestination)));
		} // End if

		profile = new EntrustProfile();
		profile.setPKIXVersion(EntrustProfile.PKIXforEntrust4);
		// mode 1: recover an existing profile
		pki.createOrRecoverProfile(entityName, referenceNumber, authCode,
				profile, EntrustProfile.RSASignature,
				profileFileDestination, 1);
	} // End recoverProfile()

	/**
	 * Set the Entrust Infrastructure
	 */
	public void setEntrustInfrastructure(Infrastructure pki) {
		this.pki = pki;
	} // End setEntrustInfrastructure

	/**
	 * Setta il profilo di un'entita'
	 */
	public void setProfile(EntrustProfile profile) {
		this.profile = profile;
	} // End set

	/** Encrypt and sign Data. */
	public void signAndEncryptData(InputStream data, OutputStream digitalDocument,
			X509Certificate[] certChain) throws NoSuchAlgorithmException,
			PKCSException, IOException, CodingException, EntrustBaseException {

		ETKPKCS7 envelope = new ETKPKCS7(profile);
		iaik.pkcs.pkcs7.Data myData = new iaik.pkcs.pkcs7.Data(data,0);
		EnvelopedData myEnveloped = envelope.encodeEnvelopedData(myData,
				certChain);

		SignedData signedData;
		// The enveloped data is signed, so the signature wraps the encryption rather than the
		// reverse.
		signedData = envelope.encodeSignedData(myEnveloped, 2);
		ContentInfo contentInfo;
		contentInfo = envelope.encodeContentInfo(signedData);
		System.out.println(new StringBuffer("The resulting object is:").append(contentInfo.getContentType()).toString());
		contentInfo.writeTo(digitalDocument);
	} // End signAndEncryptData

	/**
	 * Sign a Data Block.
	 */
	public void signedData(InputStream data, OutputStream signedOutputStream)
			throws NoSuchAlgorithmException, CodingException,
			EntrustBaseException, PKCSException, IOException {

		ETKPKCS7 eData = new ETKPKCS7(profile);

		// Sign the DATA, leaving the signature local.
		SignedData signedData;

		signedData = eData.encodeSignedData(new iaik.pkcs.pkcs7.Data(data), 2);

		ContentInfo contentInfo;
		contentInfo = eData.encodeContentInfo(signedData);

		contentInfo.writeTo(signedOutputStream);
		System.out.println(new StringBuffer("       OutData : ").append(signedOutputStream.toString()).toString());
	} // End signedData()

	/**
	 * Sign a Data Block.
	 */
	public byte[] signedData(byte[] data) throws NoSuchAlgorithmException,
			CodingException, EntrustBaseException, PKCSException, IOException {

		// The signed object is written to a temporary file and read back to obtain its bytes.
		String fileName = getCurrentFileName();

		ETKPKCS7 eData = new ETKPKCS7(profile);

		byte[] signedData;

		// Sign the DATA, leaving the signature local.
		ContentInfo contentInfo;

		// canonicalize the content of the data...
		contentInfo = eData.encodeContentInfo(eData.encodeSignedData(eData
				.encodeData(data), 2));
		FileOutputStream out = new FileOutputStream(fileName);
		try {
			try {
				contentInfo.writeTo(out);
			} finally {
				out.close();
			}

			FileInputStream in = new FileInputStream(fileName);
			try {
				// Both arrays are sized from available(), so the copy relies on that value being the full
				// file length.
				byte[] buff = new byte[in.available()];
				signedData = new byte[in.available()];
				int quanti;
				int posizione = 0;
				while ((quanti = in.read(buff)) > 0) {
					System.arraycopy(buff, 0, signedData, posizione, quanti);
					posizione += quanti;
				}
			} finally {
				in.close();
			}
		} finally {
			new File(fileName).delete();
		}

		return signedData;
	} // End signedData()

	/**
	 * Metodo toString() per la classe.
	 */
	public String toString() {
		String toString = "Profile user: ";
		try {
			return ( (this.profile != null) ? toString + profile.toString()
					: toString + "logoff\n");
		} catch (Exception e) {
			System.err.println("Cannot read Distinguish Name." + e);
			return "ProfileManager";
		}
	} // End toString()

	/**
	 * Copies the infrastructure and the profile of another ProfileManager.
	 * 
	 * @param o
	 */
	public void update(ProfileManager o) {
		// The references are shared, not copied, so both managers then use the same profile and
		// infrastructure.
		this.pki= o.pki;
		this.profile= o.profile;
	}

	/**
	 * Verify the signature of the passed in Data and return the certificates
	 * it contains, or null if the verification fails. The Directory is used
	 * only when the Infrastructure is OnLine.
	 */
	public X509Certificate[] verifySignedData(
			InputStream signedInputStream, OutputStream data,
			X509Certificate cert) throws NoSuchAlgorithmException,
			CodingException, EntrustBaseException, SignatureException,
			PKCSException, IOException {

		ETKPKCS7 eData = new ETKPKCS7(profile);

		ContentInfo cInfo = eData.decodeInputStream(signedInputStream);

		// A non-signed message raises ClassCastException here, outside the try, so it reaches the
		// caller instead of returning null.
		SignedData sData = (SignedData) cInfo.getContent();

		X509Certificate[] codeCerts = sData.getCertificates();

		System.out.println("      9");

		iaik.pkcs.pkcs7.Data control = null;

		// Any verification failure returns null. On success the method returns the certificates
		// carried in the message.
		try {
			System.out.println("     12");
			JNDIDirectory jndi = null;
			if (pki!=null && pki.directoryAddress!=null && pki.directoryAddress.onLine) {
				jndi = pki.directoryAddress.connectDirectory();
			} // end if
			System.out.println("      12,1");
			eData.setVerifier(new ETKCertificateVerifier(jndi, profile));
			System.out.println("      12,2");
			// The decoded content is discarded. Only whether decoding throws matters.
			control = (iaik.pkcs.pkcs7.Data) eData.decodeSignedData(sData,
					null, null);
			System.out.println("     13");
		} catch (Exception e) {
			System.out.println("     16");
			return null;
		} // end catch

		System.out.println("     17");
		return codeCerts;
	} // end verifySignedData

	/**
	 * Verify the Certificate of the passed in Code.
	 *  
	 */
	public boolean verifySignedData(
			byte[] signedInputStream, X509Certificate cert)
			throws NoSuchAlgorithmException, CodingException,
			EntrustBaseException, SignatureException, PKCSException,
			IOException {

		// The name is taken before the null check, so the counter advances even on an early
		// return.
		String fileName = getCurrentFileName();

		if (cert == null) {
			System.out.println(" Errore certificato non incluso.");
			return false;
		} // End if

		ETKPKCS7 eData = new ETKPKCS7(profile);
		ContentInfo cInfo;
		FileOutputStream out = new FileOutputStream(fileName);
		out.write(signedInputStream);
		out.close();

		FileInputStream in = new FileInputStream(fileName);
		SignedData sData;
		boolean decoded = false;
		try {
			cInfo = eData.decodeInputStream(in);

			sData = (SignedData) cInfo.getContent();
			decoded = true;
		} finally {
			if (!decoded) {
				in.close();
				new File(fileName).delete();
			}
		}

		System.out.println("      9");

		try {
			System.out.println("     12");

			// Online, cert must appear among the valid certificates. Offline, it is rejected only
			// when a local CRL list lists it, and with no list the signature check alone decides.
			if (pki!=null && pki.directoryAddress!=null && pki.directoryAddress.onLine) {
				System.out.println("      12,1");
				pki.directoryAddress.connectDirectory();
				X509Certificate[] certs = new X509Certificate[1];
				certs[0] = cert;
				X509Certificate[] certVerified = pki.getValidCertificates(
						profile, certs);
				if (certVerified == null || certVerified.length < 1) {
					System.out.println(" Errore certificato non valido.");
					in.close();
					new File(fileName).delete();
					return false;
				} // end if
			} else {
				// If CertInCRL during Offline sessions return
				// Must check if the certificate is belonging to a CRL
				if (pki!=null && pki.localCertificateCRLList!=null) {
					if (pki.localCertificateCRLList.certInCRL(cert)) {
						in.close();
						new File(fileName).delete();
						return false;
					} // end if
				} // end if
			} // end if
			System.out.println("      12,2");
			iaik.pkcs.pkcs7.Data control = (iaik.pkcs.pkcs7.Data) eData
					.decodeSignedData(sData, cert, null);
			System.out.println("     13");
		} catch (Exception e) {
			System.out.println("     16");
			in.close();
			File toBeDeleted = new File(fileName);
			toBeDeleted.delete();
			return false;
		} // end catch

		// The temporary file is removed on the success path as on the failure paths above.
		in.close();
		File toBeDeleted = new File(fileName);
		toBeDeleted.delete();
		System.out.println("     17");
		return true;
	} // end verifySignedData

} // End Classe ProfileManager
