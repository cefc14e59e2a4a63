/*
 * Holds configuration section names and an optional file path on top of the target plan in
 * DrivePlan.
 */
package MeltaRex;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.io.File;
import java.io.Serializable;

public class InfoBasedOnConfig extends DrivePlan implements Serializable
{
    String[] sec_names=null;
    File serializationFile;

    public InfoBasedOnConfig(AgentID aid,PlaceID[] tot_targets,int[] ntarget,int[] n_it,String[] sec,String fileName,boolean anon)
    {
	super(aid,tot_targets,ntarget,n_it,anon);
	sec_names=sec;
	// new File(null) throws NullPointerException, so a null name leaves serializationFile null;
	// getFile then returns null and getAbsFileName throws.
	try
	{
	    serializationFile=new File(fileName);
	}
	catch(NullPointerException e) {}
    }

    public File getFile()
    {
	return serializationFile;
    }

    public String getAbsFileName()
    {
	return serializationFile.getAbsolutePath();
    }

    public String[] getSecNames()
    {
	return sec_names;
    }

    public String getSecName(int i)
    {
	return sec_names[i];
    }

}
