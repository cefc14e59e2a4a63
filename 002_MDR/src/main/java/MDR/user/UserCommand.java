/*
 * A client command: a type string that selects the action, and an optional parameter object.
 */
package MDR.user;

import java.io.Serializable;

public class UserCommand implements Serializable
{
	String type;
	Object parameter;
	
	public UserCommand(String type, Object parameter)
	{
		this.type=type;
		this.parameter=parameter;
	}
	
	public Object getParameter()
	{
		return parameter;
	}
	
	public String getType()
	{
		return(type);
	}
}
