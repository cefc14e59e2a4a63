package MDR.datamodel;

/**
 * Un attributo, uno a molti o uno a uno o molti a molti, con un altro doppietto che e' il "link".
 *
 * 
 * @see ModelComponent
 */
public class LinkAttribute
        extends AbstractAttribute
implements Link {
    
    
    private ModelComponent               link;
    private String                       linkName;
    
    
    /**
     * Costruisce un link alla componente indicata
     *
     * @param linkIn .
     */
    public LinkAttribute(ModelComponent linkIn) {
        
        // linkIn must not be null; its name is read immediately.
        link = linkIn;
        linkName = link.getName();
    } // constructor(ModelComponent)
    
    
    
    /**
     * Costruisce un link senza indicazione della componente a cui e' linkata
     */
    public LinkAttribute(String LinkName) {
        
        // A placeholder: only the target's name is known until setLink is called. Name is null and
        // cardinality is (1..1).
        link = null;
        linkName = LinkName;
    } // constructor()
    
    
    /**
     * Costruisce un link con il nome e la cardinalita' indicati
     *
     * @param name .
     * @param minCardinality .
     * @param maxCardinality .
     * @param linkIn .
     */
    
    public LinkAttribute(
            String name,          
    	int minCardinality,
                        int maxCardinality,
                        ModelComponent linkIn) {
                            
        super(name,minCardinality,maxCardinality);
        
        // linkIn must not be null.
        link = linkIn;
        linkName = link.getName();
    } // constructor(String, int, int, ModelComponent)
    
    
    /**
     * Costruisce un link senza indicazione della componente a cui e' linkata
     */
    
    
    public LinkAttribute(
            String name,
            int minCardinality,
            int maxCardinality,
            String LinkName) {
                
        super(name,minCardinality,maxCardinality);
        
        link = null;
        linkName = LinkName;
    } // constructor()
    
    
    /**
     * Restituisce una copia dell'attributo
     *
     * @return .
     */
    public Object clone() {
        // The name must not be null, because new String(null) throws. A resolved clone shares the
        // same target component object.
        if (link==null)
            return new LinkAttribute(new String(getName()),
            getMinCardinality(),
            getMaxCardinality(),
            linkName);
        else
            return new LinkAttribute(new String(getName()),
            getMinCardinality(),
            getMaxCardinality(),
            link);
        
    }
    
    /**
     * (implements Link)
     * 
     */
    public ModelComponent getLink() {
        
        return link;
    } // getLink()
    
    
    /**
     * (implements Link)
     * 
     */
    public String getLinkName() {
        
        return linkName;
    } // getLinkName()
    
    
    /**
     * (implements Link)
     * 
     */
    public boolean isPlaceHolder() {
        
        // True whenever no component object is attached, whether built from a name or reset by
        // toPlaceHolder.
        return link == null;
    } // isPlaceHolder()
    
    
    /**
     * (implements Attribute)
     * 
     */
    public Object newInstance() {
        // A placeholder stays a placeholder in the instance, carrying only linkName.
        if (link==null)
            return
            new LinkAttributeInstance(getName(),
            getMinCardinality(),
            getMaxCardinality(),
            linkName);
        else
            return
            new LinkAttributeInstance(getName(),
            getMinCardinality(),
            getMaxCardinality(),
            link);
        
    } // newInstance()
    
    
    /**
     * (implements Link)
     * 
     */
    public void setLink(ModelComponent inLink) {
        
        // linkName is refreshed from the component, so the two never disagree after this call. A
        // null argument throws.
        link = inLink;
        linkName = link.getName();
    } // setLink(ModelComponent)
    
    
    /**
     * (implements Link)
     * 
     */
    public void toPlaceHolder() {
        
        // linkName is kept, so the link can later be resolved again by name.
        link = null;
    } // toPlaceHolder()
    
    
    /**
     * (override Object)
     * 
     */
    public String toString() {
        
        // The parent text ends with a space, so the result looks like "owner (0..N)  -> Person",
        // with two spaces before the arrow.
        if (link != null)
            return new
            StringBuffer().append(super.toString()).append(" -> ").
            append(link.getName()).toString();
        else
            return new
            StringBuffer().append(super.toString()).append(" *> ").
            append(linkName).toString();
        
    } // toString()
    
} // class LinkAttribute
