/*
 * Bundles an agent's configuration: resource name, data model name, the data model and its
 * mappings.
 */
package MDR.resource;

import MDR.datamodel.DataModel;

import java.io.Serializable;

/*
 * una istanza di questa classe rappresenta le informazioni di configurazione di un agente.
 */

public class ResourceAgentConfiguration implements Serializable
{
	String resourceName;
	String dataModelName;
	/**
	 * Transient: after deserialization only dataModelName remains, and the model is null until
	 * setDataModel supplies it.
	 */
	transient DataModel model;
	/**
	 * Unlike the model, the mapping is serialized with the configuration.
	 */
	DataModelMapping mapping;

	public ResourceAgentConfiguration(String dataModelName, DataModel model, DataModelMapping mapping, String resourceName)
	{
		this.dataModelName = dataModelName;
		this.model = model;
		this.mapping = mapping;
		this.resourceName = resourceName;
	}

	public DataModel getDataModel()
	{
		return model;
	}

	public String getDataModelName()
	{
		return dataModelName;
	}

	public DataModelMapping getMapping()
	{
		return mapping;
	}

	public String getName()
	{
		return resourceName;
	}

	public void setDataModel(DataModel model)
	{
		this.model = model;
	}
}
