/*
 * Represents an infix operation in the query expression tree, holding an operator name and two
 * subexpressions and dispatching to visitBinaryOperator.
 */
package MDR.language;

import java.io.Serializable;

public class BinaryOperator extends Operator implements Serializable
{
    LangExpr left;
    LangExpr right;

    public BinaryOperator(String n, LangExpr l, LangExpr r)
    {
        super(n);
        left = l;
        right = r;

    }
    public Object accept(Visitor v)
    {
        return v.visitBinaryOperator(this);
    }
    public LangExpr getLeft()
    {
        return left;
    }
    public LangExpr getRight()
    {
        return right;
    }
  /**
   * Always fully parenthesized, e.g. left Emp.age, name > and right 30 print as (Emp.age > 30).
   */
  public String toString()
  {
    return new StringBuffer("(").append(left).append(" ").append(getName()).
        append(" ").append(right).append(")").toString();

  }

}
