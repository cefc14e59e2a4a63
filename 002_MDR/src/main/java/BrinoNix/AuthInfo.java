package BrinoNix;

import java.io.Serializable;

/**
* Struttura le informazioni di autenticazione.
*/
public final class AuthInfo implements Serializable{

    /**
    * <i>Is auth</i> indica se l'autenticazione è necessaria o meno.
    * Un interprete di ADL può richiedere all'utente di identificare se stesso
    * se è stata specificata l'autenticazioe.
    */
    public boolean is_auth;


    /**
    * <i>Authenticator</i> la modalità di autenticazione, come l'attuale
    * meccanismo utilizzato per reperire l'identificazione.
    */
    public short authenticator;


    /**
    * Costruttore di default.
    */
    public AuthInfo(){}


    /**
    * Costruttore.
    * <br>
    * @param is_auth Indica se l'autenticazione è necessaria o meno.
    * @param authenticator Modalità di autenticazione.
    */
    public AuthInfo(
        boolean is_auth,
        short authenticator) {

        // Any short is accepted for authenticator, and no range is checked.
        this.is_auth = is_auth;
        this.authenticator = authenticator;
    }


    /**
    * Riscrive la funzione di conversione in stringa.
    * @return L'oggetto nella sua rappresentazione in formato stringa. Ottenuto tramite l'helper.
    */
    public String toString() {

        // Each call runs ORB.init() and renders the helper's Any. AuthInfo does not override
        // equals, so two instances with the same fields compare unequal.
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        org.omg.CORBA.Any any= orb.create_any();
        AuthInfoHelper.insert(any, this);
        return any.toString();
    }
}
