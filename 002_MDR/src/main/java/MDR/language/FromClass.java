/*
 * Describes one class entry of a query's FROM list, with an optional alias and a root flag that
 * defaults to true when no flag is given.
 */
package MDR.language;

import java.io.Serializable;

public class FromClass extends LangExpr implements Serializable
{
    String className;
    String alias;
    boolean root;

    public FromClass(String cn, String a)
    {
        className = cn;
        alias = a;
        root = true;
    }
    /**
     * The root flag is stored as given; only callers of isRoot give it meaning.
     */
    public FromClass(String cn, String a, boolean root)
    {
        className = cn;
        alias = a;
        this.root = root;
    }
    public Object accept(Visitor v)
    {
        return v.visitFromClass(this);
    }
    public String getAlias()
    {
        return alias;
    }
    public String getName()
    {
        return className;
    }
    
    public boolean isRoot(){
        return root;
    }
  public String toString()
  {
      
    // Prints "Emp e" when an alias is set, otherwise just the class name.
    if( alias != null)
        return new StringBuffer(String.valueOf(className)).append(" ").append(alias).toString();
    else return className;
  }
}
