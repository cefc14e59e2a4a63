/*
 * Holds a literal query value tagged NUMERIC or LITERAL, usable both inside expressions and as a
 * select-list target.
 */
package MDR.language;

import java.io.Serializable;

public class Constant extends LangExpr implements Target, Serializable
{
    public static final int NUMERIC = 1;
    public static final int LITERAL = 2;
    int type;
    Object value;

    public Constant(int t, Object v)
    {
        type = t;
        value = v;
    }
    public Object accept(Visitor v)
    {
        return v.visitConstant(this);
    }
    public int getType()
    {
        return type;
    }
    public Object getValue()
    {
        return value;
    }
  public String toString()
  {
    // Only NUMERIC prints bare; any other type, including codes other than 1 or 2, is quoted, so
    // LITERAL "abc" prints as 'abc'.
    if (type == NUMERIC)
       return value.toString();
    else
      return new StringBuffer("'").append(value.toString()).append("'").toString();
  }
}
