package BrinoNix;

import java.io.Serializable;
import java.util.Arrays;

/**
* Rappresenta il nome di una classe.
* <i>descriminator</i> può lasciare intendere il tipo di classe.
* Un manipolo di numeri magici è usato per indicare un particolare
* valore di <i>descriminator</i> per un particolare tipo di
* implementazione.
*/
public final class ClassName implements Serializable{

    /**
    * Il nome della classe.
    */
    public String name;


    /**
    * Un manipolo byte usato in una rappresentazione indipendente
    * per indicare un particolare valore di un particolare tipo
    * di implementazione.
    */
    public byte[] descriminator;


    /**
    * Costruttore di default.
    */
    public ClassName() {}


    /**
    * Costruttore.
    * <br>
    * @param name Il nome della classe.
    * @param descriminator Un manipolo byte usato in una rappresentazione indipendente.
    */
    public ClassName(
        String name,
        byte[] descriminator) {

        // The descriminator array is stored by reference, not copied.
        this.name = name;
        this.descriminator = descriminator;
    }


    /**
    * Confronta l'oggetto <i>this</i> con l'oggetto <i>in</i>.
    * @param in L'oggetto con il quale effettuare il confronto.
    * @return <i>true</i> se <i>this</i> e <i>in</i> sono gli stessi; <i>false</i> in alternativa.
    */
    public boolean equals(Object in) {

        // The cast is unchecked, so another type throws ClassCastException. A null argument or
        // name throws NullPointerException.
        ClassName x =(ClassName) in;

        if(!x.name.equals(this.name)) return false;
        // The byte arrays are compared by content, byte by byte.
        // Two distinct arrays holding the same bytes compare equal.
        if(!Arrays.equals(x.descriminator, this.descriminator)) return false;

        return true;
    }


    /**
    * Calcola il codice hash coerente con <i>equals</i>.
    * @return Il codice hash dell'oggetto.
    */
    public int hashCode() {

        return 31 * (name == null ? 0 : name.hashCode()) + Arrays.hashCode(descriminator);
    }


    /**
    * Riscrive la funzione di conversione in stringa.
    * @return L'oggetto nella sua rappresentazione in formato stringa. Ottenuto tramite l'helper.
    */
    public String toString() {

        // Each call runs ORB.init() and renders the helper's Any.
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        org.omg.CORBA.Any any= orb.create_any();
        ClassNameHelper.insert(any, this);
        return any.toString();
    }
}
