/*
 * Holds one entry of the configuration: a resource name, an agent class name, a configuration
 * string and, while running, the Resource that serves it.
 */
package MDR.resource;

import java.io.Serializable;

/*
 * classe che rappresenta una linea nel file di configurazione
 */

public class ConfigLine implements Serializable
{
	String name = "";
	/**
	 * Transient, so a deserialized line has no Resource and reports "off".
	 */
	transient Resource state = null;
	String agentClass = "";
	String cfg = "";

	/*
	 * costruttori
	 */


	public ConfigLine()
	{}

	public ConfigLine(String name, String agentClass, String cfg)
	{
		this.name = name;
		this.agentClass = agentClass;
		this.cfg = cfg;
	}

	/*
	 * getters
	 */

	public String getAgent()
	{
		return agentClass;
	}

	public String getCfg()
	{
		return cfg;
	}

	public String getName()
	{
		return name;
	}

	public Resource getState()
	{
		return state;
	}

	/**
	 * Reports "on" exactly when a Resource has been set.
	 */
	public String getStateValue()
	{
		if (state == null) return "off";
		return "on";
	}

	/*
	 * setters
	 */

	public void setAgent(String c)
	{
		agentClass = c;
	}

	public void setCfg(String c)
	{
		cfg = c;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setState(Resource r)
	{
		state = r;
	}
}
