package MDR.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Il modello dei dati. Elenca tutte le
 * componenti di cui e' fatto (sia doppietti che entita"). Si occupa di 
 * memorizzare i componenti, creare sottomodelli e controllare che non ci siano
 * attributi orfani, cioe' "linkati" a componenti non compresi nel modello
 * 
 * 
 * @see ModelComponent
 * @see DataModelInstance
 * @see SubModel
 */
public 
class DataModel
implements Serializable{
	
	 /**
	  * I componenti, indicizzati per nome
	  */
	 HashMap components;
	 
	 /**
	  * Il nome del modello
	  */    
	 String name;
	
	/**
	  * Costruttore di default
	  */         
	 public DataModel() {
	 	
	 	name = null;
	  init();
	 } // constructor()
	 
	 
	 
	 /**
	  * Costruisce un modello con il nome indicato
	  * 
	  * @param nameIn
	  */                  
	 public DataModel(String nameIn) {
	 	
	 	name = nameIn;
	  init();
	 } // constructor(String)
	 
	 
	 /**
	  * Aggiunge un componente al modello
	  *
	  * @param mc .
	  */
	 public void addComponent(ModelComponent mc) {
	 	
	 	// Keys are upper-cased, so lookups ignore case. Adding "person" after "Person" replaces
	 	// the earlier component.
	 	components.put(mc.getName().toUpperCase(), mc);
	 } // addComponent(ModelComponent)

	
	/**
	  * Crea un sottomodello a partire dai componenti indicati. 
	  * Il parametro linksUnderHierarchy puo' essere null.
	  * @param componentList .
	  * @param linksUnderHierarchy .
	  * @param modelName .
	  * @return .
	  */
	 public SubModel createSubModel(
	 	ArrayList componentList,
	 	HashMap linksUnderHierarchy,
	 	String modelName){
	 	
	 	
	 	// Names not present in this model are skipped silently.
	 	SubModel subModel = new SubModel(modelName);
	 	Iterator iterator = componentList.iterator();
	 	while (iterator.hasNext()) {
	    String componentName = (String) iterator.next();
	    
	    if (components.containsKey(componentName.toUpperCase())) {
	       // The submodel receives clones, not the component objects held here.
	       ModelComponent mc = (ModelComponent) (getComponent(componentName)).clone();
	   	   subModel.addComponent(mc);
	    }
	 	} // while (iterator.hasNext())
	 	
	 	// collassa le gerarchie
	 	subModel.collapseHierarchy(this);
	 	
	 	// controlla la "chiusura"
	 	subModel.checkClosure(componentList);
	 	
	 	// Exclusions are applied last, after the hierarchies are collapsed and closure is checked.
	 	// checkClosure receives the full requested list, including any names skipped above.
	 	if (linksUnderHierarchy != null)
	 		subModel.excludeAttributes(linksUnderHierarchy);
	 	
	 		
	 	return subModel;
	 } // createSubModel(ArrayList)
	 
	 
	 /**
	  * Restituisce il componente con il nome indicato
	  *
	  * @param name .
	  * @return .
	  */
	 public ModelComponent getComponent(String name) {
	 	
	 	// Throws NullPointerException on a null name. An unknown name returns null.
	 	return (ModelComponent) components.get(name.toUpperCase());
	 } // getComponent(String)
	
	
	/**
	  * Restituisce un iteratore sui componenti del modello
	  *
	  * @return .
	  */
	 public Iterator getComponents() {
	 	
	 	// Iteration order follows the HashMap and is not specified.
	 	return components.values().iterator();
	 } // getComponents()
	 
	  
	 /**
	  * Restituisce il nome del modello
	  *
	  * @return .
	  */
	 public String getName() {
	 	
	 	return name;
	 } // getName()
	
	
	/**
	  * Inizializza il modello
	  */
	 void init() {
	 	
	 	// 50 is only the starting capacity; the map grows as needed.
	 	components = new HashMap(50);
	 } // init()
	 
	 
	 /**
	  * Restituisce true se non ci sono componenti
	  * 
	  * @return true se non ci sono componenti
	  */
	 public boolean isEmpty() {
	 	
	 	return components.isEmpty();
	 } // isEmpty()
	 
	 
	 /**
	  * Restituisce un'istanza di questo modello
	  * 
	  * @return l'istanza del modello
	  */
	 public DataModelInstance newInstance() {
	 	
	    // The instance registers the same component objects as this model, not copies, so changes
	    // to them show in both.
	    DataModelInstance newInstance = new DataModelInstance(name);
	 	
	 	Iterator iterator = components.values().iterator();
	 	while(iterator.hasNext()){
	 		newInstance.addComponent((ModelComponent) iterator.next());
	 	}
	 	return newInstance;
	 } // newInstance()
	 
	 
	 /**
	  * Setta il nome 
	  * @param nameIn .
	  */
	 public void setName(String nameIn) {
	 	
	 	name = nameIn;
	 }
	 
	 
		    
    /**
     * (override Object)
     * 
     */
    public String toString() {
    	
	    StringBuffer sb = new StringBuffer();
		
		Iterator iterator = components.values().iterator();
		while(iterator.hasNext()){
			// Components are appended without separators, in unspecified HashMap order.
			sb.append(iterator.next());
		}
		return sb.toString();

    	
    } // toString()
} // class DataModel
