/*
 * Abstract base of every query tree node; each subclass routes accept to its own Visitor method.
 */
package MDR.language;

import java.io.Serializable;

public abstract class LangExpr implements Serializable
{
    public abstract java.lang.Object accept(Visitor v);
}
