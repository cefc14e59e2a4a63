package MDR.datamodel;

/**
 * Un attributo che ha per valori dati semplici (stringhe, numeri) del tipo
 * indicato per nome, per esempio "String" o "Integer".
 *
 * @see ValueAttributeInstance
 */
public
class SimpleAttribute
extends AbstractAttribute {

    String typeName;


    public SimpleAttribute(String name, int minCardinality, int maxCardinality, String typeNameIn) {
	super(name, minCardinality, maxCardinality);
	typeName = typeNameIn;
    }


    public Object clone() {
	return new SimpleAttribute(getName(), getMinCardinality(), getMaxCardinality(), typeName);
    }


    public Object newInstance() {
	return new ValueAttributeInstance(getName(), getMinCardinality(), getMaxCardinality(), typeName);
    }


    public String toString() {
	return new StringBuffer().append(super.toString()).append(typeName).toString();
    }

} // class SimpleAttribute
