package MDR.activity;

/**
 * 
 * La classe realizza la gestione della configurazione
 * del piano di un dominio.
 */
public class DomainPlannerConfiguration {
    String domain;
    String name;
    String password;
    int placesperagent;
/**
 * Values are stored as given, with no check for null or for the range of ppa.
 */
public DomainPlannerConfiguration(String dom, String username, String password,int ppa) {
    placesperagent=ppa;
    domain =  dom;
    name = username;
    this.password = password;
}
public String getDomain() {
    return domain;
}
/**
 * restituisce il numero di posti per agente
 */
public int getPlacesPerAgent(){
    return placesperagent;
}
public String getUserName() {
    return name;
}
public String getUserPassword() {
    return password;
}

}
