package MDR.utils;

import java.io.Serializable;

/**
 * Does not override equals or hashCode, so as a map key it compares by identity; use uguale to
 * compare codes.
 */
public class ObjectID implements Serializable{
 private int Code;                       /*ID Code*/

/**
 * Costruttore.
 * @param code intero identificativo dell'oggetto.
*/
 public ObjectID(int code){
    Code=code;
 }
/**
 * Torna il codice dell'oggetto.
 * @return l'intero identificativo dell'oggetto.
*/
 public int getNum(){
    return Code;
 }
/**
 * Serve a verificare se due ObjectID identificano lo stesso oggetto.
 * @param b ObjectID da confrontare
 * @return true se i due ObjectID coincidono, false altrimenti.
*/
 public boolean uguale(ObjectID b){
    // Throws NullPointerException when b is null.
    if (Code==b.getNum()) return true;
    else
    return false;
 }
}
