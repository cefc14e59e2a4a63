package SOMA.security.infrastructure;

/**
 * Tipo comune delle classi che usano l'infrastruttura a chiave pubblica
 * (Infrastructure, InfrastructureAddress, ProfileManager). Gli indirizzi e le
 * porte di default sono in NetAddress.
 */
public interface InfrastructureConst {
}
