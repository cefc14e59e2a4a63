package SOMA.security.auth;

import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.SubjectAltName;

/**
*
* classe creata per gestire i ruoli a livello di certificato
* <p> In realta qui l'unica cosa che si fa è prendere i ruoli dai certificati, utilizzando l'estensione SubjectAltName.
*     Quindi i certificati avranno nel'estensione SubjectAltName il nome del ruolo.
* <p> Quindi un Role: X509Certificate + "Ruolo"
*
*/
public class Role {

  String roleName; //nome del ruolo = Estensione nel certificato X509
  X509Certificate roleCert;
  
  /**
  * il costruttore riceve il certificato X509
  *
  * @param cert un certificato X509
  */
  public Role(X509Certificate cert) {
   this.roleCert = cert;
   this.roleName = extractRoleName();
  }
  
  /**
  * restituisce il nome del ruolo
  * 
  * @return roleName una Stringa che contiene il nome del ruolo
  */
  public String getRoleName() {
   return this.roleName;
  }
  
  /**
  * restituisce il certificato ruolo
  * 
  * @return roleCert un X509Certificate
  */
  public X509Certificate getX509Certificate() {
    return this.roleCert;
  }
  
  /**
  * estra il nome del ruolo dal certificato X509
  * 
  * @return un nome di ruolo.
  *VERIFICA: QUI non dovremmo verificare la correttezza dei certificati ruolo?
  */
  private String extractRoleName() {
    try {
      SubjectAltName roleName = (SubjectAltName) roleCert.getExtension(SubjectAltName.oid);
      if (roleName == null)
        return null;
      return roleName.getGeneralNames().toString().substring(12);
    } catch (X509ExtensionInitException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
  * stampa le info dei ruoli
  */
  public String toString() {
    StringBuffer str = new StringBuffer();
    str.append("\n Ruolo: "+ roleName);
    str.append("\n Certificato di Ruolo: "+ roleCert.toString());
    return str.toString();
  }

}
