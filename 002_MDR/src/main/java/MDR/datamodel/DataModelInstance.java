package MDR.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Un'istanza di un modello dei dati, cioe' l'insieme degli oggetti del mondo
 * rappresentato dal modello.  Gli oggetti sono effettivamente memorizzati in 
 * ModelComponentInstance. Questa classe si occupa di mantenere correttamente
 * lo stato dell'istanza del modello ed implementa operazioni di ricerca
 * sull'istanza.
 * 
 * 
 * @see DataModel
 * @see ModelComponentInstance
 */
public 
class DataModelInstance
implements Serializable, Cloneable {

    /**
     * I modelli dei componenti presenti. Indicizzati per nome
     */
    HashMap components;


    /**
     * Le istanze dei modelli. Gli elementi di questa tabella sono liste di 
     * istanze.
     */
    HashMap instances;

    
    /**
     * Le istanze "piu' in alto" nelle gerarchie. Gli elementi di questa 
     * tabella sono liste di instanze per ogni componente del modello
     */
    HashMap rootInstances;

    
    /**
     * La struttura dati in cui indicizza il contenuto dei modelli con il nome
     * dell'istanza. E' una HashMap in quanto ci sono essenzialmente due 
     * operazioni da fare sull'indice: la ricerca dato il nome dell'istanza
     * e l'inserimento.  Gli elementi di questa tabella sono singole istanze.
     */
    HashMap index;
    
    
    /**
     * Il nome del modello
     */    
    String name;

    /**
     * Costruisce un modello senza nome
     */         
    public DataModelInstance() {
	name = null;
	init();
    } // constructor()

    
    /**
     * Costruisce un modello con il nome indicato
     *
     * @param nameIn .
     */                  
    public DataModelInstance(String nameIn) {
	name = nameIn;
	init();
    } // constructor(String)


    /**
     * Aggiunge un componente al modello
     *
     * @param mc .
     */
    public void addComponent(ModelComponent mc) {

	// Calling this again for a name already present replaces that component's instance list with
	// an empty one. Entries in index and rootInstances are not touched.
	components.put(mc.getName().toUpperCase(), mc);
	// Gli inserisco un ArrayList vuoto affinche' possa andare subito ad aggiungere istanze a quella lista
	instances.put(mc.getName().toUpperCase(), new ArrayList(20));
    } // addComponent(ModelComponent)	

    /**
     *
     * @return un clone di questa istanza
     */
    public Object clone() {

	// creo la nuova istanza da ritornare
	DataModelInstance dmi = new DataModelInstance(name);

	// clono i componenti e li ri-aggiungo per ricostruire la struttura
	// instances, components
	Iterator iterator = components.values().iterator();
	// Components are added first, so every instance list exists before refreshIndex tries to
	// append to it. Without a list, an instance would be indexed but not listed.
	while (iterator.hasNext()) {
	    ModelComponent mc = (ModelComponent) iterator.next();
	    dmi.addComponent((ModelComponent) mc.clone());
	}

	iterator = instances.keySet().iterator();
	while (iterator.hasNext()) {
	    Iterator it2 = ((ArrayList) instances.get((String) iterator.next())).iterator();
	    while (it2.hasNext()) {
		ModelComponentInstance mci = (ModelComponentInstance) it2.next();
		boolean root = false;
		// Root status is read from this object, on the original instance, before cloning.
		if (isRoot(mci)) {
		    root = true;			    
		}
		dmi.refreshIndex ((ModelComponentInstance) mci.clone(),
				  root);
	    }
	}

	return dmi;
    } // clone()

    
    /**
     * Restituisce un iteratore sulla collezione delle istanze dei modelli dei componenti con un certo nome
     *
     * @param modelName .
     * @return .
     */
    public Iterator getAllComponentInstances(String modelName) {
	// Returns null, not an empty iterator, for a null or unknown name. Callers must check.
	if (modelName != null && instances.containsKey(modelName.toUpperCase())) {	
	    ArrayList A = (ArrayList) instances.get(modelName.toUpperCase());
	    return A.iterator();
	}
	return null;
    } // getAllComponentInstances()


    /**
     *
     * @return un iteratore sulle istanze delle istanze
     */
    public Iterator getAllInstances() {
	// Each element is an ArrayList of instances for one component, not a single instance.
	return instances.values().iterator();
    }


    /**
     *
     * @return  un iteratore sulle istanze root
     */
    public Iterator getAllRootInstances() {
	return rootInstances.values().iterator();
    }


    /**
     * Restituisce il componente con il nome indicato
     *
     * @param name .
     * @return .
     */
    public ModelComponent getComponent(String name) {
	return (ModelComponent) components.get(name.toUpperCase());
    } // getComponent(String)

    
    /**
     * Restituisce l'istanza di un componente dalla chiave esterna.
     *
     * @param modelName
     * @param id
     * @return istanza di un componente dalla chiave esterna
     */
    public ModelComponentInstance getFromIndex(String modelName, String id) {
	// The model name is upper-cased but the id is not. ("person", "42") looks up "PERSON.42", and
	// the id match is case-sensitive.
	return (ModelComponentInstance) index.get(modelName.toUpperCase() + "." + id);
    } // getFromIndex(String,String)


    /**
     * Restituisce il nome del modello
     *
     * @return .
     */
    public String getName() {
	return name;
    } // getName()


    /**
     * Restituisce una nuova istanza del componente con il nome indicato
     *
     * @param modelName .
     * @return .
     */
    public
	ModelComponentInstance
	getNewInstance(String modelName) {

	// An unknown name throws NullPointerException.
	return ((ModelComponent) components.get(modelName.toUpperCase())).newInstance();

    } // getNewInstance(String)


    /**
     * Counts indexed instances across all components, not the number of components.
     */
    public int getSize() {
	return index.size();
    }
    /**
     * Inizializza il modello
     */
    void init() {

	components = new HashMap(50);
	instances = new HashMap(50);
	rootInstances = new HashMap(50);
	index = new HashMap(50);
    } // init()

    
    /**
     * Restituisce true se il nome specificato e' di un componente
     *
     * @param name il nome da verificare
     * @return true se il nome e' di un componente
     */
    public boolean isComponent(String name) {
	return components.containsKey(name.toUpperCase());
    }

    /**
     *
     * @return true se non contiene nessun componente
     */
    public boolean isEmpty() {
	return components.isEmpty();
    } // isEmpty()


    /**
     * Restituisce true se l'istanza e' un root
     *
     * @param mci .
     * @return Restituisce true se l'istanza e' un root.
     */
    public boolean isRoot(ModelComponentInstance mci) {

	ArrayList A = (ArrayList) rootInstances.get(mci.getName().
						    toUpperCase());
        // Membership uses List.contains, so it depends on how ModelComponentInstance defines
        // equals.
        if (A == null) return false;

	// cerco se contiene l'istanza mci
	if (A.contains(mci))
	    return true;
	else
	    return false;
    }

	
    /**
    * Costruisce una nuova collezione di istanze di modelli che collega questa instanza, definita da componentName.attributeName con
    * new Link("linkedComponentName",other), dove "other" e' un'altra collezione possibilmente gia' usata per il link "linkedComponentName"
    * Le istanze del modello sorgente componentName che non hanno il link, con questo join
    * sono escluse dal nuovo modello formato.
    */
    public DataModelInstance join(String componentName, String attributeName, String linkedComponentName, DataModelInstance instance) {
	
	// usiamo 2 istanze una solo per la fase di linking.
	DataModelInstance instance1 = (DataModelInstance) instance.clone();
	
	// The result starts empty. Components from this object and from the cloned argument are copied
	// in, and on a name clash the argument's copy replaces this one's.
	DataModelInstance newInstance = new DataModelInstance(name);

        //Passo ogni componente di this nell'instanza nuova
	{
	    Iterator iterator = components.values().iterator();
	    while (iterator.hasNext()) {
		ModelComponent mc = (ModelComponent) iterator.next();
		newInstance.addComponent((ModelComponent) mc.clone());
	    }
	}
	
     //Passo ogni componente di instance1 nell'instanza nuova
        {
            Iterator iterator = instance1.components.values().iterator();
            while (iterator.hasNext()) {
                ModelComponent mc = (ModelComponent) iterator.next();
                newInstance.addComponent((ModelComponent) mc.clone());
            }
        }
	
	ModelComponent mc = newInstance.getComponent(componentName);
	// Returns null when the component is missing or the attribute is not a LinkAttribute.
	if  (mc==null) return null;
	Attribute attribute = mc.getAttribute(attributeName);
	if  (!(attribute instanceof LinkAttribute)) return null;
	
	((LinkAttribute) attribute).setLink(newInstance.getComponent(linkedComponentName));
	    
	    Iterator iterator = instances.keySet().iterator();
	    while (iterator.hasNext()) {
		String aName=(String)iterator.next();
		
		//Nel caso in cui sono sul componentName per il <attributeName> aggiungo le istanze di "other" con chiave 
		//che matcha la chiave esterna, come valore di <linkedComponentName>
		if (aName.equalsIgnoreCase(componentName)) {
		    Iterator it2= ((ArrayList) instances.get(aName)).iterator();
		    while (it2.hasNext()) {
			ModelComponentInstance mci= (ModelComponentInstance) it2.next();

			// The source attribute keeps the foreign keys. The clone's attribute is emptied and
			// refilled with the matching instances from instance1.
			LinkAttributeInstance lai=(LinkAttributeInstance) mci.getAttribute(attributeName);
			ModelComponentInstance newInstanceLinked= (ModelComponentInstance) mci.clone(); 
			LinkAttributeInstance newLai=(LinkAttributeInstance)newInstanceLinked.getAttribute(attributeName);
			newLai.removeAllValues();
			newLai.setLink(newInstance.getComponent(linkedComponentName));
			System.out.println("Nuovo attributo: "+newLai+" "+newLai.isPlaceHolder()+" "+newLai.getLink());
			Iterator it3= lai.getAllValues();  
			
			boolean linkSet=false;
			while(it3.hasNext()){
				// Each value is taken as a String identifier of linkedComponentName in instance1.
				// Identifiers with no match are dropped.
				Object id=it3.next();
				ModelComponentInstance linkedInstance=instance1.
				    getFromIndex(linkedComponentName, (String) id);
				if (linkedInstance!=null) {
			    		newLai.addValue(linkedInstance);
					linkSet=true;
					// The linked instance is shared, not cloned, so several sources can point to
					// the same object. refreshIndex keeps only its first registration.
					newInstance.refreshIndex(linkedInstance,instance1.isRoot(linkedInstance));
	    			}
		    	}
			// A source with no matching identifier is left out of the result.
			if (linkSet) newInstance.refreshIndex(newInstanceLinked,isRoot(mci));    
		    }
		} else { //Questo componente non è il componentName quindi refresh di tutte le istanze
		    // Instances of every other component of this object are cloned as they are. Instances
		    // of instance1 appear only when some source links to them.
		    Iterator it2= ((ArrayList) instances.get(aName)).iterator();
		    while (it2.hasNext()) {
			ModelComponentInstance mci= (ModelComponentInstance) it2.next();
			newInstance.refreshIndex((ModelComponentInstance) mci.clone(),isRoot(mci));
		    }
		}
	    }
	
	System.out.println("Nuova istanza: "+newInstance);
	return newInstance;
    }
    
    
    /**
     * Tutti i riferimenti all'istanza sono molteplicita' "molti a uno", quindi all'arrivo una specifica istanza referenziata e'
     * gia' comparsa a causa di un altra istanza referenziante, se non e' un root deve comunque comparire con un riferimento (chiave esterna)
     * all'istanza gia' inserita. Nel caso in cui OVVIAMENTE non sia arrivata prima qualche altra istanza che la referenzia.
     *
     * @param mci
     */
    public void refreshIndex(ModelComponentInstance mci) {
	// Treated as non-root.
	refreshIndex(mci,false);
    }

    /**
     * E' uguale a precedente ma conosco "a priori" se mci è un root
     *
     * @param mci
     * @param isRoot
     */
    public void refreshIndex(ModelComponentInstance mci, boolean isRoot) {

	// The first instance to arrive under a key wins. A later one with the same key is ignored
	// completely, including its root flag.
	ModelComponentInstance oldInstance = 
							getFromIndex(mci.getName(), mci.getIdentifierValue());	    

	if (oldInstance == null) {	 
	    ArrayList A = (ArrayList) instances.get(mci.getName().toUpperCase());
	    // If the component was never added, the instance is indexed but appears in no instance
	    // list.
	    if (A != null)
		A.add(mci);
	    // The key is the upper-cased component name, a dot, and the identifier, e.g. "PERSON.42".
	    index.put(mci.getName().toUpperCase() + "." + mci.getIdentifierValue(),
		      mci);

	    if (isRoot) {
		// The root list is created when the first root of that component arrives.
		A = (ArrayList) rootInstances.get(mci.getName().
						    toUpperCase());
		if (A == null) {
		    A = new ArrayList(20);
		    rootInstances.put(mci.getName().toUpperCase(), A);
		}	
		A.add(mci);
	    }
	} // else l'istanza oldInstance e' gia' compresa nell'indice
    } // refreshIndex(ModelComponentInstance)


    /**
     * Rimuove un'istanza dal DM
     *
     * @param missInstance .
     */
    public void removeInstance(ModelComponentInstance missInstance) {
	// The argument only supplies the key. The indexed object is what gets removed, so an
	// equal-keyed copy works.
	ModelComponentInstance mci = 
	    getFromIndex(missInstance.getName(), missInstance.getIdentifierValue());
	// Prima elimino l'istanza dalle istanze
	ArrayList A = (ArrayList) instances.get(missInstance.getName().toUpperCase());
	// The component must already be registered, otherwise its list is null.
	A.remove(mci);
	// ora la elimino dai root
	A = (ArrayList) rootInstances.get(missInstance.getName().
						    toUpperCase());
	if (A != null)
	    A.remove(mci);
	// ora la elimino dall'indice
	index.remove(missInstance.getName().toUpperCase() + "." + missInstance.getIdentifierValue());
    }

    /**
     * Setta il nome 
     *
     * @param nameIn .
     */
    public void setName(String nameIn) {
	name = nameIn;
    } // setName(String)


    /**
     * (override Object)
     * @return .
     */
    public String toString() {

	StringBuffer sb = new StringBuffer();

	Iterator iterator = components.keySet().iterator();
	while (iterator.hasNext()) {
	    String key = (String) iterator.next();
	    sb.append(key + "\n");

	    Iterator it2 = ((ArrayList) instances.get(key)).iterator();
	    while (it2.hasNext()) {
		ModelComponentInstance mci = (ModelComponentInstance) it2.next();
		// Only root instances are printed. Components appear in unspecified HashMap order.
		if (isRoot(mci))
		    sb.append(mci);
	    }
	}

	return sb.toString();
    } // toString()


    /**
     * Fonde due istanze
     *
     * @param instance .
     */
    public
	void
	union(DataModelInstance instance) {

	/* Se la chiave e' gia' presente nell'indice l'istanza arrivata viene fusa
	   con quella esistente, altrimenti viene aggiunta
	*/

	Iterator iterator1, iterator2;

	iterator1 = instance.getAllInstances();
	while (iterator1.hasNext()) {
            iterator2 = ((ArrayList) iterator1.next()).iterator();
	    while (iterator2.hasNext()) {
		ModelComponentInstance mci = (ModelComponentInstance) iterator2.next();
		ModelComponentInstance oldInstance = 
		    getFromIndex(mci.getName(), mci.getIdentifierValue());

		// On a key collision the existing instance absorbs the incoming one through merge.
		if (oldInstance != null)
		    oldInstance.merge( mci);
		else {
		    // The component is registered first, so refreshIndex finds a list to append to.
		    if (!isComponent(mci.getName()))
			addComponent(instance.getComponent(mci.getName()));
		    // The incoming object is added as is, not cloned, so both models share it afterwards.
		    // Its root flag comes from the other model.
		    refreshIndex(mci, instance.isRoot(mci));
		}
	    }
	}

    } // union(DataModelInstance)
}
