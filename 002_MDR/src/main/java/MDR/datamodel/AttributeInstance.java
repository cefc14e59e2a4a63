package MDR.datamodel;

import java.util.Iterator;

/**
 *  Interfaccia relativa all'istanza di un attributo di una
 *  istanza di un componente.
 * 
 * 
 *  @see AbstractAttributeInstance
 *  @see ValueAttributeInstance 
 *  @see LinkAttributeInstance
 */
public interface AttributeInstance
extends Attribute {

  /**
   * Aggiunge il valore all'attributo
   *
   * @param newValue
   *
   * @exception IllegalStateException se l'attributo e' monovalore e
   *      contiene gia' il valore
   */
  void addValue(Object newValue) throws IllegalStateException;


  /**
   * Restituisce un iteratore sui valori assunti dall'attributo
   *
   * @return 
   *
   * @see java.util.Iterator
   */
  Iterator getAllValues();


  /**
   * Restituisce il valore assunto dalla i-esima occorrenza dell'attributo.
   * Se l'attributo ha una cardinalita' <b>monovalore</b>
   * allora il parametro i e' ignorato.
   *
   * @param i .
   * @return .
   * @exception IllegalStateException se l'attributo ha un numero di occorrenze minore di i-1 
   */
  Object getValue(int i) 
    throws IllegalStateException;

  
  /**
   * Calcola il numero di valori assunti dall'attributo
   *
   * @return n>=0 valori assunti
   */
  int getValuesCount();

  
  /**
   * Rimuove tutti i valori assunti dall'attributo
   */
  void removeAllValues();


  /**
   * Rimuove la i-esima occorenza di questo attributo
   * Se l'attributo ha una cardinalita' <b>monovalore</b>
   * allora il parametro i e' ignorato.
   *
   * @param i .
   *
   * @exception IllegalStateException se l'attributo ha un numero di occorrenze minore di i-1 
   */
  void removeValue(int i)
    throws IllegalStateException;

  
  /**
   * Setta il valore dell'attributo
   *
   * @param value 
   * @param i 
   *
   * @exception IllegalStateException se l'attributo ha un numero di occorrenze minore di i-1 oppure
   * se l'attributo e' <b>monovalore</b> ed e' gia' settato
   */
  void setValue(Object value, int i)
    throws IllegalStateException;

}
