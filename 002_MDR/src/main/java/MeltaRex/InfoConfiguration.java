/*
 * Carries the user records to store and the file that holds them, on top of a DrivePlan.
 */
package MeltaRex;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.io.File;
import java.io.Serializable;

public class InfoConfiguration extends DrivePlan implements Serializable 
{
    File serFile;
    infoUser[] info_to_store;

    public InfoConfiguration(AgentID aid,PlaceID[] tot_targets,int[] ntarget,File f,infoUser[] info,boolean mb)
    {
	// No iteration counts are passed here.
	super(aid,tot_targets,ntarget,null,mb);
	serFile=f;
	info_to_store=info;
    }

    public infoUser[] getSecInfo()
    {
	return info_to_store;
    }

    public File getFile()
    {
	return serFile;
    }
}
