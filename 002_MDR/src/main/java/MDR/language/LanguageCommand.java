/*
 * Models a query as a select target list, a FROM list of FromClass entries, an optional WHERE
 * expression and an optional ORDER BY list of Variables. Builders append entries, and toString
 * renders them in insertion order as SQL-like text.
 */
package MDR.language;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class LanguageCommand extends LangExpr implements Serializable
{
    private ArrayList targetList = new ArrayList(5);
    private ArrayList fromList = new ArrayList(5);
    private LangExpr whereClause = null;
    /**
     * Stays null until the first addToOrderBy, which is how toString knows to leave out the ORDER
     * BY clause.
     */
    private ArrayList orderBy = null;

    public LanguageCommand()
    {
    }
    public Object accept(Visitor v)
    {
        return v.visitLanguageCommand(this);
    }
    /**
     * Adds an entry with no alias and root set to true.
     */
    public void addToFrom(String cn)
    {
        fromList.add(new FromClass(cn, null));
    }
    public void addToFrom(String cn, String alias)
    {
        fromList.add(new FromClass(cn, alias));
    }
    public void addToFrom(String cn, String alias, boolean root)
    {
        fromList.add(new FromClass(cn, alias, root));
    }    
    /**
     * The field is wrapped in a Variable, so a dotted f is split into path parts.
     */
    public void addToOrderBy(String cn, String f)
    {
        if (orderBy == null)
            orderBy = new ArrayList(5);
        orderBy.add(new Variable(cn, f));
    }
    public void addToTarget(Target t)
    {
        targetList.add(t);
    }

    /**
     * These iterators run over the live lists, so removing through them changes the command.
     */
    public Iterator getFrom()
    {
        return fromList.iterator();
    }
    public Iterator getTargetList()
    {
        return targetList.iterator();
    }
    public LangExpr getWhere()
    {
        return whereClause;
    }
    public void setWhere(LangExpr w)
    {
        whereClause = w;
    }
  /**
   * For example, target Emp.name, from Emp e, with no WHERE and no ORDER BY, gives "SELECT
   * Emp.name\nFROM Emp e\n\n". The second newline is appended whether or not a WHERE clause
   * exists, and entries are joined by commas without spaces.
   */
  public String toString()
  {
      StringBuffer buff = new StringBuffer();
      buff.append("SELECT ");
      Iterator i = targetList.iterator();
      boolean first = true;
      while (i.hasNext())
      {
        if (first)
          first = false;
        else
          buff.append(",");
        buff.append(i.next());

      }
      buff.append("\nFROM ");
      i = fromList.iterator();
      first = true;
      while (i.hasNext())
      {
        if (first)
          first = false;
        else
          buff.append(",");
        buff.append(i.next());

      }
      buff.append("\n");
      if (whereClause != null)
         buff.append(new StringBuffer("WHERE ").append(whereClause).toString());
       buff.append("\n");
      if (orderBy != null)
      {
         buff.append("ORDER BY ");
        i = orderBy.iterator();
        first = true;
        while (i.hasNext())
        {
          if (first)
            first = false;
          else
            buff.append(",");
          buff.append(i.next());

        }

      }
    return buff.toString();

  }
}
