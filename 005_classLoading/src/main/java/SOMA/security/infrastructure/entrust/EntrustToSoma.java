package SOMA.security.infrastructure.entrust;

import javax.naming.ldap.LdapName;

/**
 * Maps the X.509 names of the PKI to SOMA principal names.
 */
public class EntrustToSoma {

    /**
     * The principal of an agent whose certificate has the subject x509SubjectDN: the values of
     * its name, from the most specific to the country, joined by dots, with no spaces
     * ("CN=Mario Rossi, O=IngBo, C=IT" gives "Mario_Rossi.IngBo.IT").
     */
    public String getAgentPrincipal(String x509SubjectDN) {
        try {
            LdapName n = new LdapName(x509SubjectDN);
            StringBuffer sb = new StringBuffer();
            for (int i = n.size() - 1; i >= 0; i--)
                sb.append(sb.length() == 0 ? "" : ".").append(n.getRdn(i).getValue());
            return sb.toString().replace(' ', '_');
        } catch (Exception e) {
            return x509SubjectDN.replace(' ', '_');
        }
    }
}
