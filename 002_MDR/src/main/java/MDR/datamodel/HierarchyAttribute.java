package MDR.datamodel;

/**
 * Un attributo, molti a uno o uno a uno, con un altro document (remoto)
 * Questi attributi differiscono dai LinkAttribute perche' questi attributi
 * ti dicono quale un rapporto gerarchico "di sottoclasse" delle entita".
 * Cioe" ad entita" che hanno un attributo
 * HierarchyAttribute si puo" assumere che sono specializzazioni delle entita"
 * referenziate dagli attributi di questo tipo. 
 * @see ModelComponent
 */
public
class HierarchyAttribute
extends LinkAttribute {

    public
    HierarchyAttribute(ModelComponent linkIn) {
	// A hierarchy attribute always has an empty name and cardinality (1..1).
	super ("", 1,1, linkIn);
    }


    public
    HierarchyAttribute(String LinkName) {
	super ("", 1,1, LinkName);
    }


    /**
     * Only the link or link name is carried over. Name and cardinality are rebuilt as "" and
     * (1..1).
     */
    public Object clone() {
	if (getLink() == null)
	    return new HierarchyAttribute(getLinkName());
	else
	    return new HierarchyAttribute(getLink());
    }


    /**
     * "-> Person" means the link is resolved. "*> Person" means only the name is known.
     */
    public String toString() {
	if (getLink() != null)
	    return new StringBuffer().append("-> ").append(getLinkName()).toString();
	else
	    return new StringBuffer().append("*> ").append(getLinkName()).toString();
    } // toString()

} // class HierarchyAttribute
