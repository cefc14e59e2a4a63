package SOMA.security.auth;

import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.SubjectAltName;

/**
* Questa classe rappresenta un X509 Role Certificate
* <p> essa contiene un X509Certificate
*/
public class X509RoleCertificate {

  // certificato X509 del ruolo
  X509Certificate cert;

  /**
  * Creato dato un X509Certificate.
  *
  * @param cert il X509Certificate.
  */
  public X509RoleCertificate(X509Certificate cert) {
    this.cert = cert;
  }

  /**
  * Restituisce il X509Certificate
  *
  * @return il X509Certificate
  */
  public X509Certificate getX509Certificate() {
    return cert;
  }

  /**
  * Restituisce il ruolo
  *
  * @return ritorna il ruolo.
  */
  public String getRole() {
		try {
			SubjectAltName role = (SubjectAltName) cert.getExtension(SubjectAltName.oid);
			if (role == null)
				return null;
    	String roleString = role.getGeneralNames().toString().substring(12);
			return roleString;
		} catch (X509ExtensionInitException e) {
			e.printStackTrace();
		}
    return null;
	}
	
  /**
  * stampa le info del certificato
  * 
  * @return il testo con certificato e ruolo
  * 
  */
  public String toString() {
    StringBuffer str = new StringBuffer();
    str.append(cert.toString() + "\n");
    str.append(" Ruolo: "+ getRole() );
    return str.toString();
  }
}
