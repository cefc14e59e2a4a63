/*
 * Keeps the values one SimpleAttribute takes in a component instance. Indexed add, read, replace
 * and remove go through AttributeValues with isMultiple() passed along, while counting, iterating
 * and clearing work on the list directly.
 */
package MDR.datamodel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * L'istanza di un SimpleAttribute: i valori che l'attributo assume in
 * un'istanza di componente.
 */
public
class ValueAttributeInstance
extends SimpleAttribute
implements AttributeInstance {

    /**
     * Starts with room for one value; the list still grows when more are added.
     */
    ArrayList values = new ArrayList(1);


    public ValueAttributeInstance(String name, int minCardinality, int maxCardinality, String typeName) {
	super(name, minCardinality, maxCardinality, typeName);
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
	ValueAttributeInstance vai = new ValueAttributeInstance(getName(),
	    getMinCardinality(), getMaxCardinality(), typeName);
	// addAll copies the references, so the clone gets its own list but shares the value objects
	// with this instance.
	vai.values.addAll(values);
	return vai;
    }

    public String toString() {
	// A single value prints bare and any other count prints the list: "size: 3" but "size: [3,
	// 4]", and "size: []" with none.
	return new StringBuffer().append(getName()).append(": ").append(values.size() == 1 ? values.get(0) : values).toString();
    }

} // class ValueAttributeInstance
