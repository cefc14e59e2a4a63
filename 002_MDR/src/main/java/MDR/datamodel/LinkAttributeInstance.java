/*
 * Values are kept in a list, and every add, get, remove and set goes through AttributeValues with
 * isMultiple(), so a single-valued link holds at most one value. The cardinality bounds are passed
 * to the superclass and are not checked in this class. clone keeps the link in the same form,
 * placeholder or resolved, as the original.
 */
package MDR.datamodel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * L'istanza di un LinkAttribute: le istanze collegate (ModelComponentInstance)
 * o, finche' il link e' un place holder, le loro chiavi.
 */
public
class LinkAttributeInstance
extends LinkAttribute
implements AttributeInstance {

    ArrayList values = new ArrayList(1);


    public LinkAttributeInstance(String name, int minCardinality, int maxCardinality, String linkName) {
	super(name, minCardinality, maxCardinality, linkName);
    }


    public LinkAttributeInstance(String name, int minCardinality, int maxCardinality, ModelComponent linkIn) {
	super(name, minCardinality, maxCardinality, linkIn);
    }


    public void addValue(Object newValue) throws IllegalStateException {
	AttributeValues.add(values, isMultiple(), newValue);
    }

    public Iterator getAllValues() {
	return values.iterator();
    }

    public Object getValue(int i) throws IllegalStateException {
	return AttributeValues.get(values, isMultiple(), i);
    }

    public int getValuesCount() {
	return values.size();
    }

    public void removeAllValues() {
	values.clear();
    }

    public void removeValue(int i) throws IllegalStateException {
	AttributeValues.remove(values, isMultiple(), i);
    }

    public void setValue(Object value, int i) throws IllegalStateException {
	AttributeValues.set(values, isMultiple(), value, i);
    }

    public Object clone() {
	// A placeholder is rebuilt from its link name, and a resolved link from its component.
	LinkAttributeInstance lai = isPlaceHolder()
	    ? new LinkAttributeInstance(getName(), getMinCardinality(), getMaxCardinality(), getLinkName())
	    : new LinkAttributeInstance(getName(), getMinCardinality(), getMaxCardinality(), getLink());
	// The copy is shallow: the new list holds the same value objects, linked instances included.
	lai.values.addAll(values);
	return lai;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer().append(getName()).append(": ");
	for (int i = 0; i < values.size(); i++) {
	    Object v = values.get(i);
	    sb.append(i > 0 ? ", " : "").append("-> ");
	    // Linked instances print as their identifier values and plain keys print as they are, for
	    // example "owner: -> 7, -> 9".
	    sb.append(v instanceof ModelComponentInstance ? ((ModelComponentInstance) v).getIdentifierValue() : v);
	}
	return sb.toString();
    }

} // class LinkAttributeInstance
