package MonitorConfig;

import SOMA.naming.PlaceID;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/*
  A classe serve per  dare conscenza di come dovrà essere configurato un determinato agente Snmp, a chi fa uso
  di tale classe
*/


public class InfosAgentSnmp
  extends Debug
  implements Serializable
{ 
  
  /**
   * infos maps IpAddress to entry. placetoport maps an entry's place to its port.
   */
  Hashtable infos;
  Hashtable placetoport;
  File serFile; //serialized file

  public InfosAgentSnmp(String serFile,boolean debug, PrintStream out)
    {
      super(debug,out);
      infos=new Hashtable();
      placetoport=new Hashtable();
      
      this.serFile=null;
      
      // If serFile is null, File throws NullPointerException and this.serFile stays null.
      try {
	this.serFile=new File(serFile);
      } catch(NullPointerException e){
	trace_err("Attemp to create a file without its name");
      }  
    }
  
  boolean addEntry(IpAddress a,entry e)
  { //returns a boolean value, true if has been inserted successfully
    
    // Keys are unique per host and port. A duplicate is refused, and the existing entry is kept.
    if (infos.containsKey(a)==true){
      trace_err("Esiste gia' un'entry corrispondente a: "+a.toString());
      return false;
    }
    else
      try{
	// Hashtable rejects a null value with NullPointerException, which is reported as false.
	infos.put(a,e);
      } catch(NullPointerException ne){
	return false; //Oggetto null
      }
    // placetoport is keyed by place. A second host on the same place replaces the stored port.
    placetoport.put(e.place,new Integer(a.getPort()));
    return true;
  }

  public boolean addEntry(String provider, int port, int version, String sec_name, PlaceID place)
    {
      return addEntry(new IpAddress(provider,port), new entry(version,port,sec_name,place));
    }
  
  public boolean addEntry(String provider, int version, String sec_name, PlaceID place)
  { /*Default Snmp port*/
    return addEntry(new IpAddress(provider), new entry(version,sec_name,place));
  }
  
  public boolean addEntry(String provider, PlaceID place)
    { /*Default version is v1 and Nic name is "public"*/
      return addEntry(new IpAddress(provider), new entry(place));
    }

  public boolean removeEntry(String provider, int port)
    { //returns a boolean value, true if the key has been removed
      IpAddress indice = new IpAddress(provider,port);
      entry old_entry = (entry)infos.remove(indice);

      if (old_entry == null){
      trace_err("Non esiste un'entry corrispondente a "+provider+":"+port);
      return false;
      }
      placetoport.remove(old_entry.place);
      return true;
    }
  
  public void modifyEntry(IpAddress indice,entry e)
    { 
      // An existing entry is replaced; otherwise the new one is simply added.
      entry old_entry = (entry)infos.get(indice);
      //putting the old version out of the control
      if (old_entry != null){ //there already exist a suitable entry
	placetoport.remove(old_entry.place);
	infos.remove(indice); 
	}          
            
      //putting new entry in the control
      placetoport.put(e.place,new Integer(indice.getPort()));
      infos.put(indice,e);//status updating and returning success     
    }

  public void modifyEntry(String provider, int port, int version, String sec_name, PlaceID place)
    {
      modifyEntry(new IpAddress(provider,port), new entry(version,sec_name,place));
    }
  
  public void modifyEntry(String provider,int version,String sec_name,PlaceID place)
    { /*Default Snmp port*/
      modifyEntry(new IpAddress(provider), new entry(version,sec_name,place));
    }
  
  public void modifyEntry(String provider,PlaceID place)
    { /*Default is v1*/
      modifyEntry(new IpAddress(provider), new entry(place));
    }
  
   public void modifyEntry(String provider,int port,PlaceID place)
    { /*Default is v1 and Nic name is "public"*/
      modifyEntry(new IpAddress(provider,port), new entry(place));
    }
  
  public int getSupportedVersion(String provider)
    { /*Default Snmp port*/
      // 161 is the standard SNMP agent port.
      return getSupportedVersion(provider, 161);
    }
  
  public int getSupportedVersion(String provider, int port)
    {/*port is the SNMP remote port, usually 161*/
      IpAddress indice=new IpAddress(provider,port);
      entry e=(entry)infos.get(indice);
      // -1 means no entry for this host and port.
      if (e == null) return -1;
      return e.getVersion();
    }
  
  public String getSecurityName(String provider,int port)
    {
      IpAddress indice=new IpAddress(provider,port);
      entry e=(entry)infos.get(indice);
      if (e == null) return null;
      return e.getSecName();
    }

   public String getSecurityName(String provider)
    { /*Default Snmp Port*/
     return getSecurityName(provider, 161);
    }
  
 public PlaceID getCorrespondingPlace(String provider,int port)
    {
      IpAddress indice=new IpAddress(provider,port);
      entry e=(entry)infos.get(indice);
      if (e==null) return null;
      return e.getPlace();
    }
  
  public PlaceID getCorrespondingPlace(String provider)
    {/*Default Snmp Port*/
      return getCorrespondingPlace(provider, 161);
    }

  /**
   * Ports are returned in the same order as places. If any place is unconfigured, null is returned
   * instead of a partial array.
   */
  public int[] getCorrespondingPorts(PlaceID [] places)
    {
      int[] error=null; //errore
      int[] ports=new int[places.length];//porte
      
      Integer i=null; //temp
      for (int j=0; j<places.length; j++){
	if (placetoport.containsKey(places[j])==false){
	  trace_err("Agent SNMP on place "+places[j]+" hasn't been configured");
	  return error;
	}
	i=(Integer)placetoport.get(places[j]);
	ports[j]=i.intValue();
      }
      return ports;
    }

  public boolean setSerializeFileName(String name)
    {
      try {
	this.serFile=new File(name);
      } catch(NullPointerException e){
	trace_err("Attempt to set serialize file without its name");
	return false;
      }  
      return true;
    }

  public String getSerializeFileName()
    {
      return serFile.getAbsolutePath();
    }
  
  /**
   * Hashtable enumeration order is unspecified, so rows are printed in no fixed order.
   */
  public void showContent()
    {
      //mostra configurazione
      out.println("(Host:SnmpPort)  SecName  SnmpVersion   Place");
      Enumeration keys=infos.keys();
      IpAddress key=null;
      while (keys.hasMoreElements()){
	key=(IpAddress)keys.nextElement();
	out.print(key.toString()+" ");
	((entry)infos.get(key)).show(out);
      }
    }
  
  /**
   * Returns false if the table could not be written.
   */
  public boolean serialize()
    {
      FileOutputStream ostream = null;
      try {
	ostream = new FileOutputStream(serFile);
	ObjectOutputStream p = new ObjectOutputStream(ostream);
	// The Debug fields (out, debug) are not written, because Debug is not Serializable.
	p.writeObject(this);//serializes itself
	p.close();
      }catch (Exception e){
	return false;
      }finally{
	if (ostream != null) try { ostream.close(); } catch (Exception ce) {}
      }
      return true;
    }
  
  /**
   * Deserializes itself and returns true if it is successful
   */
  public boolean deSerialize()
    {
      try{
	// canRead() may throw SecurityException, handled below. An unreadable file returns false
	// without a trace.
	if (serFile.canRead() == true){
	  FileInputStream istream = null;
	  try{
	    InfosAgentSnmp tmp;	   
	    istream = new FileInputStream(serFile);
	    ObjectInputStream p = new ObjectInputStream(istream);
	    tmp = (InfosAgentSnmp)p.readObject();//deserialize
	    // Only these fields are copied into this instance, so this object's own out and debug are
	    // kept. The serFile stored in the file replaces the current one.
	    infos = tmp.infos;//sets up fields with read data
	    // If the stored object has no placetoport, the current map is kept.
	    if (tmp.placetoport != null) placetoport = tmp.placetoport;
	    serFile = tmp.serFile;
	    return true;
	  }catch(Exception e){
	    trace_err("Problems occurred during deserialization");
	  }finally{
	    if (istream != null) try { istream.close(); } catch (Exception ce) {}
	  }
	}
      }catch(SecurityException e){
	String error_serFileName = serFile.getAbsolutePath();
	trace_err("Permission to read deserialization file "
	+error_serFileName+" denied on this place");
      }
      return false;
    }
  
  class entry
    implements Serializable
    {
      /**
       * Versions 0, 1 and 3 are the recognized codes. show() prints "null" for any other value.
       */
      int snmp_version; //v=0(v1)  v=1(v2c)  v=3(v3)
      String sec_name; //e.g. "public" for v1 and v2c
      PlaceID place;
      
      entry(PlaceID place)
	{ //default v1
	  this.snmp_version = 0;
	  this.sec_name = "public";//default security name
	  this.place = place;
	}
      
      entry(int snmp_version, String sec_name, PlaceID place)
	{ 
	  this.snmp_version = snmp_version;
	  this.sec_name = sec_name;
	  this.place = place;
	}
      
      entry(int snmp_version, int snmpPort, String sec_name, PlaceID place)
	{
	  this.snmp_version = snmp_version;
	  this.sec_name = sec_name;
	  this.place = place;
	}
      
      public int getVersion()
	{
	  return snmp_version;
	}
      
      public String getSecName()
	{
	  return sec_name;
	}
      
      public PlaceID getPlace()
	{
	  return place;
	}
      
      public void show(PrintStream out)
	{
	  String s = null;
	  if (snmp_version == 0) s = "v1";
	  else if (snmp_version == 1) s = "v2C";
	  else if (snmp_version == 3) s = "v3";
	  out.println(sec_name+"\t "+s+"   ("+place.toString()+")");
	}
    }
}
