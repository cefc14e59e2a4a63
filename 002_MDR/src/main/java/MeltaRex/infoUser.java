package MeltaRex;

import com.adventnet.snmp.snmp2.USMUserEntry;

import java.io.Serializable;

/**
 * Serializable copy of a USMUserEntry's user data.
 */
public class infoUser//class to serialize USMUserEntry
    implements Serializable
{
  byte[] principal;
  int authProto=-1;
  int privProto=-1;
  byte[] authPwd=null;
  byte[] privPwd=null;
  byte[] engineID=null;
  
  public infoUser(USMUserEntry ue)
    {
      /* It's not necessary to check whether Password (privPassword or authPassword)
	 exist, because if one of these authorization codes exists, then user's SecurityLevel
	 will be the right one*/
      principal = ue.getUserName();
      engineID = ue.getEngineID();
      if (ue.getSecurityLevel() == 0)
	{
	  authProto = 20;
	}
      
      if (ue.getSecurityLevel() == 1 || ue.getSecurityLevel() == 3)
	{
	  authProto = ue.getAuthProtocol();
	  authPwd = ue.getAuthPassword();
	}
      
      if (ue.getSecurityLevel() == 3)
	{
	  privProto=ue.getPrivProtocol();
	  privPwd=ue.getPrivPassword();
	}
    }

  /**
   * authProto is set to 20 here, and the richer constructors overwrite it.
   */
  public infoUser(byte[] principal, byte[] engineID)
    { //constructor with User's name
      this.principal= principal;
      this.engineID=engineID;
      authProto = 20;
    }
  
  public infoUser(byte[] principal,byte[] engineID, int authProto, String pwd)
    { //constructor with User's name that requires authentication
      this(principal,engineID);
      this.authProto = authProto;
      // Password strings are stored as bytes in the platform default charset.
      authPwd = pwd.getBytes();
    }
  
  public infoUser(byte[] principal,byte[] engineID, int authProto, String authPwd, int privProto, String privPwd)
    { //constructor with User's name that requires ciphering or ciphering and authentication
      this(principal,engineID,authProto,authPwd);
      this.privProto=privProto;
      this.privPwd = privPwd.getBytes();
    }
  
  public byte[] getEngine()
    {
      return engineID;
    }
  
  public byte[] getPrincipal()
    {
      return principal;
    }
  
  public byte[] getAuthPwd()
    {
      return authPwd;
    }
  
  public byte[] getPrivPwd()
    {
      return privPwd;
    }
  
  public int getAuthProtocol()
    {
      return authProto;
    }
  
  public int getPrivProtocol()
    {
      return privProto;
    }
}
