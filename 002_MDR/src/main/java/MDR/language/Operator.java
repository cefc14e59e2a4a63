/*
 * Shared base for operator nodes; it stores the operator name that the subclasses print in
 * toString.
 */
package MDR.language;

import java.io.Serializable;

public abstract class Operator extends LangExpr implements Serializable
{
    String name;

    public Operator(String n)
    {
        name = n;
    }

   public String getName(){
       return name;
   }
}
