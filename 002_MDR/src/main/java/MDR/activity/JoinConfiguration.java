package MDR.activity;

/**
 * 
 * La classe realizza la configurazione dello join.
 */
public class JoinConfiguration {
    Plan left;
    Plan right;
    String fromJoinClass;
    String fromJoinAttr;
    String toJoinClass;
    /**
	 * Ricava dalla condizione di join, separata da virgole, la classe
	 * e l'attributo di partenza e la classe di arrivo.
	 */
	public JoinConfiguration(Plan left, Plan right, String join) {
		super();
		this.left = left;
		this.right = right;
		// For "x,A.b,B" this gives fromJoinClass "A", fromJoinAttr "b" and toJoinClass "B". Fewer
		// than two commas, or no dot between them, throws StringIndexOutOfBoundsException.
		String temp=join.substring(join.indexOf(',')+1,join.lastIndexOf(','));
		fromJoinClass=temp.substring(0,temp.indexOf('.') );
		fromJoinAttr=temp.substring(temp.indexOf('.')+1);
		toJoinClass=join.substring(join.lastIndexOf(',')+1);
		
	}
    public String getFromAttribute(){
	return fromJoinAttr;
    }
    public String getFromClass(){
	return fromJoinClass;
    }

    public MDR.activity.Plan getLeft() {
	return left;
    }

    public MDR.activity.Plan getRight() {
	return right;
    }
    /**
     * nome della classe sulla quale deve essere fatto il join
     */
    public   String getToClass(){
	return toJoinClass;
    }
}
