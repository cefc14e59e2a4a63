package MeltaRex;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class InfoFiltering extends InfoTable implements Serializable
{
    String OIDcol=null;
    String rif_inf=null,rif_sup=null;
    String cond_inf=null,cond_sup=null;

    public InfoFiltering(AgentID a,PlaceID[] b,int[] c,int[] d,String[] e,
			 String f,String g,String[] h,String i,boolean mb)
    {
	super(a,b,c,d,e,f,g,h,mb);
	// Exactly three tokens select the one-field form. Any other count is read as "l OP1 A OP2 h",
	// and fields after the last token present stay null.
	StringTokenizer st=new StringTokenizer(i);
	boolean one_field=false;
	if (st.countTokens()==3) one_field=true;
	String not_interested=null;
	try
	{
	    if (one_field)
	    {
		OIDcol=st.nextToken();					// A
		not_interested=st.nextToken();				// COND
		// "A > 5" sets rif_inf to ANY and cond_sup to ">"; "A < 5" sets rif_sup to ANY and
		// cond_inf to "<".
		if (not_interested.startsWith(">"))
		{
		    rif_inf="ANY"; 
		    cond_sup=not_interested;
		    rif_sup=st.nextToken();			// h
		}	
		else
		{
		    rif_sup="ANY";
		    cond_inf=not_interested;
		    rif_inf=st.nextToken();			// h
		}
	    }
	    else
	    {
		rif_inf=st.nextToken(); 				// l
		cond_inf=st.nextToken(); 				// OP1
		OIDcol=st.nextToken(); 					// A
		cond_sup=st.nextToken(); 				// OP2
		rif_sup=st.nextToken(); 				// h
	    }   				     	
	}
	catch (NoSuchElementException ex) {}
    }
    
    /**
     * False after the three-token form, which set one bound to ANY.
     */
    public boolean isRange()
    {
	return rif_inf!="ANY" && rif_sup!="ANY";
    }

    public String getInfVal() { return rif_inf;}
    public String getSupVal() { return rif_sup;}
    public String getOIDRif() { return OIDcol;}
    public String getInfCond() { return cond_inf;}
    public String getSupCond() { return cond_sup;}

    /** The bounds, each into the first slot of its array. */
    public void getVals(String[] lowLimit,String[] upLimit)
    {
	lowLimit[0]=rif_inf;
	upLimit[0]=rif_sup;
    }

    /** The conditions, each into the first slot of its array. */
    public void getConds(String[] a, String[] b)
    {
	a[0]=cond_inf;
	b[0]=cond_sup;
    }
}


/**
 * The general filtering expression is:
 *
 *                        l OP1 A OP2 h
 *
 *   An expression of three tokens is read as "A OP h": an operator
 *   starting with ">" sets the lower bound to ANY, any other sets the
 *   upper bound to ANY.
 */
