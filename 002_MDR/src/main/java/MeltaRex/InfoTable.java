/*
 * Adds a table OID and its column suffixes to the configuration-based job description.
 */
package MeltaRex;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

public class InfoTable extends InfoBasedOnConfig
{
    String OIDTable=null;
    String[] OIDcolumns=null;
    int Ncol=0;

    public InfoTable(AgentID a,PlaceID[] b,int[] c,int[] d,String[] e,String f,String g,String[] h,boolean mb)
    {
	super(a,b,c,d,e,f,mb);
	OIDTable=g;
	OIDcolumns=h;
	// Ncol is fixed here, and a null column array throws NullPointerException.
	Ncol=h.length;
    }

    public String getTab()
    {
	return OIDTable;
    }

    public String[] getCols ()
    {
	return OIDcolumns; 
    }

    public String[] getTotalCols ()
    {
	// Builds full column OIDs, for example table "1.2" with columns ["3", "4"] gives ["1.2.3",
	// "1.2.4"].
	String[] ris=new String[Ncol];
	for (int i=0;i<Ncol;i++)
	    ris[i]=OIDTable+"."+OIDcolumns[i];
	return ris;
    }

    public int getNCol()
    {
	return Ncol;
    }

}
