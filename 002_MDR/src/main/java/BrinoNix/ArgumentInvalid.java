package BrinoNix;

import java.io.Serializable;

/**
* Tipo di eccezione lanciata da <i>release()</i> degli oggetti <i>SSA</i>.
* <br><br>
* Nella documentatione di <i>ADL</i> si definisce l'eccezione <i>ORB::ArgumentInvalid</i>
* che è lanciata se uno o più degli argomenti non è valido.
* Si hanno due probabili causi che possono portare ad annoverare questo errore:
* <i>SSA</i> usa un particolare identificatore per un agente con una data
* proprietà e <i>BSA</i> nel passare un valore per !argument!  non separatamente, ma
* tramite la stessa proprietà come un'agente.
* Noi esplicitamente prevediamo quest'eccezione ed effettueremo le controllo
* necessari in accoppiamento con l'<i>SSA</i>.
*/
public final class ArgumentInvalid extends org.omg.CORBA.UserException implements Serializable{

    /**
    * Riscrive la funzione di conversione in stringa.
    * @return L'oggetto nella sua rappresentazione in formato stringa. Ottenuto tramite l'helper.
    */
    public String toString() {

        // The exception has no fields, so the Any built here carries only the repository id. The
        // text comes from the ORB's Any rendering, and each call runs ORB.init().
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        org.omg.CORBA.Any any= orb.create_any();
        ArgumentInvalidHelper.insert(any, this);
        return any.toString();
    }
}
