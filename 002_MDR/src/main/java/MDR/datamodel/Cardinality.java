package MDR.datamodel;

import java.io.Serializable;

/**
 * La cardinalita' relativa ad un attributo
 * 
 * 
 * @see ModelComponent
 * @see ModelComponentInstance
 * @see AbstractAttribute
 */
public
class Cardinality
implements Serializable {

	 /**
     * Il numero massimo rappresentabile da questa classe, una costante
     * che rappresenta infinito
     */
    public final static int N = Integer.MAX_VALUE;
    
    /**
     * Il valore della cardinalita' minima
     */
    private int min;
    
    /**
     * Il valore della cardinalita' massima
     */
    private int max;
    
    
    /**
     * Costruisce una cardinalita' uguale a (1..1)
     */
    public Cardinality() {
    	
    	// The default is exactly one occurrence.
    	max = 1;
    	min = 1;
    } // constructor()
    
    
    /**
     * Costruisce una cardinalita' uguale all'intervallo indicato
     *
     * @param minIn .
     * @param maxIn .
     * @exception IllegalArgumentException se la cardinalita' minima e' maggiore della massima
     */
    public Cardinality(int minIn, int maxIn) throws IllegalArgumentException {
    	
    	// The fields are assigned before the check, but on failure the constructor throws, so no
    	// invalid object ever escapes. The rule is 0 <= min <= max, and (0..0) is accepted.
    	min = minIn;
    	max = maxIn;
    
    	if ((max < min) ||
    		(min < 0) ||
    		(max < 0))
    		throw new IllegalArgumentException();
    } // constructor(int, int)
    
    
    /**
     * Restituisce la cardinalita' massima
     *
     * @return la cardinalita' massima
     */
    public int getMax() {
    
    	return max;
    } // getMax()
    
    
    /**
     * Restituisce la cardinalita' minima
     *
     * @return la cardinalita' minima 
     */
    public int getMin() {
    
    	return min;
    } // getMin()
    
    /**
     * (override Object)
     * 
     */
    public String toString() {
    
    	// N is printed as the letter N: (0..N). Other ranges print both bounds: (1..3).
    	if (max == N)
        return new StringBuffer().append("(").append(min).append("..N)").toString();
    	else
   return new StringBuffer().append("(").append(min).append("..").append(max).append(")").toString();
    }
}
