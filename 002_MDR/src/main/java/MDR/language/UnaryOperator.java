/*
 * Represents a one-operand operation whose type decides whether its name prints before or after
 * the operand.
 */
package MDR.language;

import java.io.Serializable;

public class UnaryOperator extends Operator implements Serializable
{
    public static final int PREFIX = 1;
    public static final int POSTFIX = 2;
    LangExpr operand;
    int type;

    public UnaryOperator(String n, LangExpr op, int t)
    {
        super(n);
        operand = op;
        type = t;
    }
    public Object accept(Visitor v)
    {
        return v.visitUnaryOperator(this);
    }
    public LangExpr getOperand()
    {
        return operand;
    }
    public int getType()
    {
        return type;
    }
  public String toString()
  {
    // PREFIX prints the name first; any other type prints it after the operand, e.g. operand 5
    // with name - gives (- 5) for PREFIX and (5 -) otherwise.
    return new StringBuffer(
        type==PREFIX?new StringBuffer("(").append(getName()).append(" ").append(operand).append(")").toString():
            new StringBuffer("(").append(operand).append(" ").append(getName()).
                append(")").toString()).toString();

  }
}
