package MDR.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Un sottomodello: una parte dei componenti di un DataModel, resa
 * indipendente dal modello da cui e' tratta (gerarchie collassate, link solo
 * verso componenti del sottomodello).
 *
 * @see DataModel#createSubModel
 */
public
class SubModel
extends DataModel {

    public SubModel(String nameIn) {
	super(nameIn);
    }


    /**
     * Copia in ogni componente gli attributi e gli identificatori ereditati
     * dalle superclassi del modello indicato, e toglie il legame gerarchico.
     */
    public void collapseHierarchy(DataModel model) {
	Iterator iterator = components.values().iterator();
	while (iterator.hasNext()) {
	    ModelComponent mc = (ModelComponent) iterator.next();
	    if (mc.hierarchy == null)
		continue;
	    ModelComponent parent = model.getComponent(mc.hierarchy.getLinkName());
	    if (parent == null)
		parent = mc.getParent();
	    ArrayList identifiers = new ArrayList(parent.allIdentifiers());
	    identifiers.addAll(mc.identifiers);
	    java.util.LinkedHashMap attributes = new java.util.LinkedHashMap();
	    Iterator it = parent.getAllAttributes();
	    while (it.hasNext()) {
		Attribute a = (Attribute) ((Attribute) it.next()).clone();
		attributes.put(a.getName().toUpperCase(), a);
	    }
	    attributes.putAll(mc.attributes);
	    mc.attributes = attributes;
	    mc.identifiers = identifiers;
	    mc.hierarchy = null;
	}
    }


    /**
     * Controlla che i link dei componenti puntino a componenti del
     * sottomodello: quelli che puntano fuori diventano place holder.
     */
    public void checkClosure(ArrayList componentList) {
	Iterator iterator = components.values().iterator();
	while (iterator.hasNext()) {
	    ModelComponent mc = (ModelComponent) iterator.next();
	    Iterator it = mc.attributes.values().iterator();
	    while (it.hasNext()) {
		Object a = it.next();
		if (!(a instanceof LinkAttribute))
		    continue;
		LinkAttribute la = (LinkAttribute) a;
		ModelComponent target = getComponent(la.getLinkName());
		if (target != null && contains(componentList, la.getLinkName()))
		    la.setLink(target);
		else
		    la.toPlaceHolder();
	    }
	}
    }


    static boolean contains(ArrayList names, String name) {
	Iterator it = names.iterator();
	while (it.hasNext())
	    if (((String) it.next()).equalsIgnoreCase(name))
		return true;
	return false;
    }


    /**
     * Toglie gli attributi indicati: le chiavi sono nomi di componenti, i
     * valori il nome di un attributo o una collezione di nomi.
     */
    public void excludeAttributes(HashMap exclusions) {
	Iterator iterator = exclusions.keySet().iterator();
	while (iterator.hasNext()) {
	    String componentName = (String) iterator.next();
	    ModelComponent mc = getComponent(componentName);
	    if (mc == null)
		continue;
	    Object names = exclusions.get(componentName);
	    Collection list = (names instanceof Collection) ? (Collection) names : java.util.Collections.singleton(names);
	    Iterator it = list.iterator();
	    while (it.hasNext()) {
		String attributeName = (String) it.next();
		mc.attributes.remove(attributeName.toUpperCase());
		mc.identifiers.remove(attributeName);
	    }
	}
    }

} // class SubModel
