/*
 * Pairs a place location with a model name, both returned exactly as passed to the constructor.
 */
package MDR.user;

import SOMA.naming.PlaceID;

public class UserAgentConfiguration
{
	PlaceID loc;
	String modelName;
	
	public UserAgentConfiguration(PlaceID loc,String modelName)
	{
		this.loc=loc;
		this.modelName=modelName;
	}
	
	public PlaceID getLocation()
	{
		return loc;
	}
	
	public String getModelName()
	{
		return modelName;
	}
}
