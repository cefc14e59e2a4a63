package MDR.datamodel;

/**
 * Interfaccia relativa ad un attributo
 * @see DataModel
 * @see ModelComponent
 * @see ModelComponentInstance
 * @see Cardinality
 */
public
interface Attribute {
	  
	 /**
     * Restituisce la cardinalita' massima
     *
     * @return la cardinalita' massima
     */
    int getMaxCardinality();
	 
	 
	 /**
     * Restituisce la cardinalita' minima
     *
     * @return la cardinalita' minima 
     */
    int getMinCardinality();
    
    
    /**
     * Restituisce il nome dell'attributo
     *
     * @return il nome dell'attributo
     */
    public String getName();
    
    /**
     * Restituisce true se l'attributo puo' avere piu' di un valore, quindi
     * se la cardinalita' massima e' maggiore di 1
     *
     * @return true se puo' avere piu' di un valore
     */
     boolean isMultiple();
     
     /**
      * Setta i valori per la cardinalia'
      *
      * @param minCardinality .
      * @param maxCardinality .
      * @exception IllegalArgumentException se la cardinalita' minima e' maggiore della massima
      */               
     void setCardinality(int minCardinality, int maxCardinality);
     
     /**
      * Setta il nome dell'attributo
      *
      * @param name .
      */               
     void setName(String name);
     
     
     /**
      * Metodo clone() per ottenere una copia dell'attributo
      */
     Object clone();
     
     
     /**
      * Metodo newInstance() per ottenere l'istanza dell'attributo
      */		  
     Object newInstance();
     		  
    

} // interface Attribute
