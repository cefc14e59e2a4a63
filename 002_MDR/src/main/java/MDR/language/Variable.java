/*
 * Names a class field reached through a dotted path, keeping both the whole path and its
 * dot-separated parts for access by position.
 */
package MDR.language;

import java.io.Serializable;
import java.util.ArrayList;

public class Variable extends LangExpr implements Target, Serializable
{
    String className;
    String path;
    ArrayList pathParts;
    public Variable(String cn, String p)
    {
        className = cn;
        path = p;
        pathParts = new ArrayList(5);
        // split the dotted path into its parts
        for (int start = 0; start != -1;)
        {
            // Setting start to -1 after the last part ends the loop. For example, "a.b.c" gives
            // [a, b, c], "" gives one empty part, and "a..b" gives an empty middle part; p must
            // not be null.
            int pos = p.indexOf('.', start);
            if (pos != -1)
            {
                pathParts.add(p.substring(start, pos));
                start = pos + 1;
            }
            else
            {
                pathParts.add(p.substring(start, p.length()));
                start = pos;
            }
        }
    }
    public Object accept(Visitor v)
    {
        return v.visitVariable(this);
    }
    public String getClassName()
    {
        return className;
    }

    public String getName()
    {
        // String.valueOf makes a null className print as "null", e.g. null.salary.
        return new StringBuffer(String.valueOf(className)).append(".").append(path).toString();
    }
    public String getPath()
    {
        return path;
    }
    public String getPath(int i)
    {
        // Returns null past the last part instead of throwing; a negative i still throws from
        // ArrayList.get.
        if (i < pathParts.size())
            return(String) pathParts.get(i);
        else
            return null;
    }
    public int getPathSize()
    {
        return pathParts.size();
    }
    public String toString()
    {
        return getName();
    }
}
