package DalroVel;

import MonitorConfig.IpAddress;

import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Manager for the Initialization Domain. It manages MAX-MIN, and local Sensor Values.
 */

public class InfoDomain implements Serializable {
  RefVal[] max,min;
  ElemAve[] ave;
  int Nids;
	/**
	 * Counstructor of the Initialization Domain
	 * @param Nvals Number of variables to observe
	 */
  public InfoDomain(int Nvals) {
	Nids=Nvals;
	max=new RefVal[Nids];
	min=new RefVal[Nids];
	ave=new ElemAve[Nids];
	for (int i=0;i<Nids;++i) {
	    max[i]=new RefVal();
	    min[i]=new RefVal();
	    ave[i]=new ElemAve();
	}
  }
  /**
   *  Return current maxium
   * @param i Index in array for explored variable
   * @return Object of current maxium
   */
  public Object getMax(int i){return max[i].getCurRefVal();}
  /**
   *  Return current minimum
   * @param i Index in array for explored variable
   * @return Object of current minimum
   */
  public Object getMin(int i){return min[i].getCurRefVal();}
  /**
   *  Return MA and MB list for calculated minimum
   * @param i Index in array for explored variable
   * @return IPAddress [] field of IPAddress Objects
   */
  public IpAddress[] getMinLocations(int i) {
      return min[i].getWhere();
  };
  /**
   *  Return MA and MB list for calculated maximum
   * @param i Index in array for explored variable
   * @return IPAddress [] field of IPAddress Objects
   */
  public IpAddress[] getMaxLocations(int i) {
      return max[i].getWhere();
  };
  /**
   *  Return current average
   * @param i Index in array for explored variable
   * @return Object of current average
   */
  
  public Object getAve(int i){return ave[i].getAve();}

  /**
   * Set current maximum or minimum
   * @param snmpval SnmpVar with smaller value found
   * @param ind index in array for selected variable
   * @param cond ">" or "<" for comparisons between new and old
   * @param where IpAddress for the (PA,MA,MB) involved
   * @return the new minimum/maximum
   */   
  
  public Object setCurMinMax(SnmpVar snmpval,int ind,String cond, IpAddress where){
    RefVal tmpRV;
    if (cond.equals(">"))
        tmpRV=max[ind];
     else tmpRV=min[ind];
    return tmpRV.upDate(snmpval,cond,where);
  }
  
  /**
   * Calculate local measures for average
   * @param snmpval new SnmpVar to be added up
   * @param ind index in array for selected variable
   * @return the current sum
   */   
 
  
  public Object setCurSum(SnmpVar snmpval,int ind)
      {
       return ave[ind].Sum(snmpval);
  }
  
  /**
   * <b>calcAve()</b> use it after having calculated a new sum for one of the variable in Inf.Domain
   */
  
  public void setAve(){
    for (int i=0;i<Nids;++i) ave[i].calcAve();
  }
  
  /**
   * Prints info About min/max/ave for a selected variable 
   * @param PrintSt printer to use
   * @param idx index of the selected variable
   */
  public void show(PrintStream PrintSt, int idx){
	  Object tmpmin=min[idx].value;
	  if (tmpmin!=null) 
	  { PrintSt.println("MIN: "+tmpmin+ " at:");
	  
	  IpAddress[] tmpminpa=min[idx].getWhere();
	    if (tmpminpa !=null)
	    	for(int j=0;j<tmpminpa.length;j++) PrintSt.println(tmpminpa[j].toString());}
	  Object tmpmax=max[idx].value;
	
	  if (tmpmax!=null) {
		  PrintSt.println("MAX: "+tmpmax+" at:");
		  IpAddress[] tmpmaxpa=max[idx].getWhere();
		  if (tmpmaxpa !=null)
		  	for(int j=0;j<tmpmaxpa.length;j++) PrintSt.println(tmpmaxpa[j].toString());
	  }
	  Object tmpave=ave[idx].getAve();
	  if (tmpave!=null) {
		  PrintSt.println("AVERAGE calculated on  "+ave[idx].getNtargets()+" :"+tmpave);
		  PrintSt.println();
		  }
  }
	/**
	 *  Inner Class useful when had to register many references (from MA) for same Val.
	 */
  class RefVal implements Serializable {
     
     Object value;
     Vector where_is_val;
     
     RefVal() 
     {value=null; where_is_val=new Vector();}
     RefVal(Object val,IpAddress whe) {
    	 value=val;
         where_is_val=new Vector();
    	 where_is_val.add(whe);
     }

     void addWhere(IpAddress whe){where_is_val.add(whe);}
     
     IpAddress[] getWhere(){
    	 return (IpAddress[])where_is_val.toArray(new IpAddress[0]);
     }
     Object getCurRefVal() {return value;}
     
     void setNewRef(Object nr,IpAddress wh) { 
       value=nr;
       where_is_val.removeAllElements();
       where_is_val.add(wh);
     }
     
     Object upDate(SnmpVar snmpval,String cond,IpAddress where ) {

    	 byte type=snmpval.getType();
    	 int result;
    	 Number tmpInt;
    	 // 2: INTEGER
    	 if (type==2) {
    		 tmpInt=(Integer)snmpval.toValue();
          if (value==null) {
             value=tmpInt;
             where_is_val.add(where);
             return tmpInt;
          } else {
             result=((Integer)tmpInt).compareTo((Integer)value);
             }
          // 65: Counter32, 70: Counter64, 66: Gauge32, 67: TimeTicks
          } else if (type==65 ||type==70 
          ||type==66 ||type==67) {
             tmpInt=(Long)snmpval.toValue();
          if (value==null) {
        	 value=tmpInt;
             where_is_val.add(where);
             return tmpInt;
          } else {result=((Long)tmpInt).compareTo((Long)value);}
          }else return value;
          if (result>0 && cond.equals(">")) {
        	     setNewRef(tmpInt,where);
                 return tmpInt;
                 }

          else if (result<0 && cond.equals("<")) {
        	     setNewRef(tmpInt,where);
                 return tmpInt;
                 }
          else if (result==0) {addWhere(where);}
          return value;   
        }
     };  
  /**
	 *  Inner Class useful when had to register  average from MA.
	 */
  class ElemAve implements Serializable
  {
    int Ntargets;
    Object value;
    private transient Object sum;
    byte eltype;
    ElemAve()
    {Ntargets=0;
     value=null;}
     
    ElemAve(Object obj,byte type)
    {
      Ntargets=1;
      value=obj;
      eltype=type;}
      
     
    Object getAve() {return value;}
    int getNtargets(){return Ntargets;}
    
    Object Sum(SnmpVar snmpval)
    { byte type=snmpval.getType();
      
      
      if (type==2){
        Integer local=(Integer)snmpval.toValue();
        if (sum!=null) value=sum;
       
        if (value==null) {value=local;eltype=type;Ntargets++;}
        else {value=new Integer(local.intValue()+((Integer)value).intValue());Ntargets++;}}
     else  if (type==65 ||type==70 
          ||type==66 ||type==67) {
       Long local=(Long)snmpval.toValue();
       if (sum!=null) value=sum;
    
        if (value==null) {eltype=type;value=local;Ntargets++;}
        else {value=new Long(local.longValue()+((Long)value).longValue());Ntargets++;}}
    sum=value;
    return value;}
    
    Object calcAve(){
    	if (Ntargets==0) return null;
    	if (sum!=null) value=sum;
    	if (eltype==2) value=new Integer(((Integer)value).intValue()/Ntargets); 
	    else if (eltype==65 ||eltype==70 
		          ||eltype==66 ||eltype==67) 
    	value=new Long(((Long)value).longValue()/Ntargets);
    	return value;
    }
  }

};
