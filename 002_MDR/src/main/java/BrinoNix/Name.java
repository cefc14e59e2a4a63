/*
 * Identifies an agent or agent system by authority bytes, identity bytes and a short type, with
 * value equality and hashing so it can serve as a hash key.
 */
package BrinoNix;

public final class Name implements java.io.Serializable
{
  public byte[] authority;

  public byte[] identity;

  public short agent_system_type;

  public Name ()
  {
  } // ctor

  /**
   * Converts with the platform default charset and keeps the low 16 bits of type, so 65537 becomes
   * 1.
   */
  public Name (String auth, String name, int type)
  {
    this.authority = auth.getBytes();
    this.identity = name.getBytes();
    this.agent_system_type = (short) type;
  } // ctor

  public Name (byte[] authority_, byte[] identity_, short agent_system_type_)
  {
    authority = authority_;
    identity = identity_;
    agent_system_type = agent_system_type_;
  } // ctor

  /**
   * Compares the type first, then each array by content with Arrays.equals, so two names with
   * identical bytes are equal even if they are distinct arrays.
   */
  public boolean equals(Object obj) {
	if(!(obj instanceof Name))
	  return false;
	Name other = (Name) obj;
	if(other.agent_system_type != this.agent_system_type)
	  return false;

	// Names are compared byte by byte.
	if(!java.util.Arrays.equals(other.authority, this.authority))
	  return false;
	if(!java.util.Arrays.equals(other.identity, this.identity))
	  return false;

	return true;
  }

  /**
   * Sums the signed identity bytes, then adds the type and the authority length: identity {65,66},
   * type 1 and a 3-byte authority give 131+1+3 = 135. Equal names hash alike, and both arrays must
   * be non-null here.
   */
  public int hashCode() { // for hashtable
	int id=0;
	for(int i=0;i< this.identity.length;i++){
	  id+=(int)this.identity[i];
	}
	return (this.agent_system_type+id+this.authority.length);
  }

  public boolean haveAuthority(byte [] authority)
  {
      if(!java.util.Arrays.equals(this.authority, authority))
             return false;
      return true;
  }

  public boolean sameAuthority(Name name)
  {
     if(!java.util.Arrays.equals(this.authority, name.authority))
             return false;
      return true;
  }

  // for debuging
  public String toString() {
      return new String(authority)+"*"+new String(identity)+"*"+this.agent_system_type;
  }
}
