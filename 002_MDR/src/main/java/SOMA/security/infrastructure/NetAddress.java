package SOMA.security.infrastructure;

 //  ----- Useful default values for Entrust IP Addresses, these
 //  ---   values should be considered to be read from a configuration file.

public interface NetAddress {
  /** Entrust CA Server IP address */
    public static final String    CA_IP       = "203.0.113.10";
    /** Directory Server IP address */
    public static final String    DIR_IP      = "203.0.113.10";
    /** Directory search base */
    public static final String    CA_SearchBase      = "o=ingfe,c=IT";
  /** Entrust CA Server Port number (default) */
    public static final int       DEFAULT_CA_PORT   = 709;
    /** Directory LDAP Port number (default) */
    public static final int       DEFAULT_LDAP_PORT = 389;


} // NetAddress
