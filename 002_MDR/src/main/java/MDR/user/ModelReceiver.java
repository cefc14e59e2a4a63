/*
 * Captures a reply listing data models and signals the shared semaforo on every path. When the
 * GenericResult holds an Object[] whose first element is a DataModel, model is that first entry
 * and models holds the names of all entries. In every other case model becomes null, while models
 * keeps its earlier value.
 */
package MDR.user;

import MDR.datamodel.DataModel;
import MDR.utils.GenericResult;
import MDR.utils.ResponseReceiver;
import MDR.utils.semaforo;

import SOMA.agent.Message;

import java.util.ArrayList;

public class ModelReceiver implements ResponseReceiver
{
	DataModel model;
	ArrayList models;
	semaforo sem;
	
	public ModelReceiver(semaforo sem)
	{
		this.sem = sem;
	}
	
	public DataModel getModel()
	{
		return model;
	}
	
	public ArrayList getModels()
	{
		return models;
	}
	
	public void getResponse(Message reply)
	{
		if(reply.message instanceof GenericResult)
		{
			GenericResult res = (GenericResult)reply.message;
			if(res.getObject() instanceof Object[])
			{
				Object[] data = (Object[])res.getObject();
				if(data.length==0)
					model = null;
				else if(data[0] instanceof DataModel)
				{
					model = (DataModel)data[0];
					models = new ArrayList();
					for(int k=0; k<data.length; k++)
					{
						DataModel dm = (DataModel)data[k];
						models.add(dm.getName());
					}
				}
				else
					model=null;
			}
			else
				model = null;
		}
		else
			model=null;
		sem.set();
	}
}
