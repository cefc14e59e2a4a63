/*
 * Default CA and LDAP ports, a host address, and the mode codes choosing profile recovery or
 * creation.
 */
package SOMA.security.infrastructure;

interface CAConst {

	public static final int  DEFAULT_CA_PORT=709;
	public static final int  DEFAULT_LDAP_PORT=389;
	public static final String ING_BO_IP="203.0.113.10";
	public static final int RECOVER_PROFILE=1;
	public static final int CREATE_PROFILE=2; 
}
