package MDR.datamodel;

import java.io.Serializable;

/**
 * Implementazione di default di un attributo. Ogni attributo di un componente 
 * del modello dei dati deve essere un'istanza di una classe derivata da questa
 * classe.
 */
public
abstract
class AbstractAttribute
implements Attribute,
Serializable,
Cloneable {
  	
  private String name;
  private Cardinality cardinality;
  
  
  /**
   * Costruisce un attributo ancora senza nome e con cardinalita' (1..1)
   */
  public AbstractAttribute() {

     // A new attribute has no name and cardinality (1..1). toString then prints "null (1..1) ".
     name = null;
     cardinality = new Cardinality();         
                            
  } // constructor()
  
  
	 /**
   * Costruisce l'attributo con il nome ed i valori della cardinalita' indicati
   *
   * @param nameIn Il nome dell'attributo
   * @param minCardinality la cardinalita' minima
   * @param maxCardinality la cardinalita' massima
   */
  public AbstractAttribute(
      					String nameIn,
      					int minCardinality,
      					int maxCardinality) {
      					    					    
     // setCardinality can throw IllegalArgumentException for an invalid range, in which case
     // construction fails.
     setName(nameIn);
     setCardinality(minCardinality, maxCardinality);
  } // constructor(String, int, int)
  
  
  public
  abstract  
  Object clone();
  
  /**
   * Restituisce la cardinalita' massima
   *
   * @return la cardinalita' massima
   */
  public int getMaxCardinality() {
      
     return cardinality.getMax();
  } // getMaxCardinality()
	 
	 
	 /**
   * Restituisce la cardinalita' minima
   *
   * @return la cardinalita' minima 
   */
  public int getMinCardinality() {
      
     return cardinality.getMin();
  } // getMinCardinality()
  
	
 	/**
   * Restituisce il nome dell'attributo
   *
   * @return il nome dell'attributo
   */
  public String getName(){
      
     return name;
  }// getName()
  
	
  /**
   * Restituisce true se l'attributo puo' avere piu' di un valore, quindi
   * se la cardinalita' massima e' maggiore di 1
   *
   * @return true se l'attributo puo' essere multiplo
   */
  public boolean isMultiple() {
      
     // Cardinality.N marks an unbounded maximum. So (0..N) and (1..3) are multiple, and (1..1) is
     // not.
     return 
   	(getMaxCardinality() > 1) || (getMaxCardinality() == Cardinality.N);
  } // isMultiple()
 
  

  public
  abstract
  Object newInstance();
  
  /**
   * Setta i valori per la cardinalita'
   *
   * @param minCardinality 
   * @param maxCardinality 
   * @exception IllegalArgumentException se la cardinalita' minima e' maggiore della massima
   */
  public void setCardinality(int minCardinality, int maxCardinality) {
      
     // The new range is validated before it is assigned, so on IllegalArgumentException the
     // previous cardinality stays in place.
     cardinality = new Cardinality(minCardinality, maxCardinality);
  } // setCardinality(int, int)
  
  
 	/**
   * Setta il nome dell'attributo
   *
   * @param nameIn 
   */
  public void  setName(String nameIn){
      
     this.name=nameIn;
  } // setName(String)
  
  
  
  /**
   * (override Object)
   * 
   */
  public String toString() {
      
     // For example: "qty (0..N) ". The output always ends with a space.
     return new StringBuffer().append(name).append(" ").
     append(cardinality).append(" ").toString();
  } // toString()
  
} // class AbstractAttribute
