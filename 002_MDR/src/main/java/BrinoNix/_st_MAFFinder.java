/*
 * Client-side proxy for the finder interface, built like the agent-system stub: each operation
 * opens a request under its own name, writes its arguments in declared order and sends them
 * through the private _invoke, which puts a user exception's repository id into a StringHolder and
 * turns a remarshal request into TRANSIENT("remarshal"). The three lookups decode a result and may
 * raise EntryNotFound, the three registers return nothing and may raise NameInvalid, and the three
 * unregisters return nothing and may raise EntryNotFound. A remarshal TRANSIENT makes an operation
 * call itself again with its original arguments; any other TRANSIENT, and any undeclared exception
 * id wrapped in MARSHAL, reaches the caller.
 */
package BrinoNix;

public class _st_MAFFinder
    extends org.omg.CORBA.portable.ObjectImpl
    implements BrinoNix.MAFFinder
{
    protected MAFFinder _wrapper = null;
    /**
     * The one repository id this proxy reports through _ids, held statically and shared by every
     * instance.
     */
    private static String[] __ids = { "IDL:BrinoNix/MAFFinder:1.0" };
    public String[] _ids() { return __ids; }

  /**
   * Returns the stub itself, which already implements MAFFinder.
   */
  public MAFFinder _this() { return this; } 
  public String[] lookup_agent (BrinoNix.Name agentName, BrinoNix.AgentProfile agentProfile) throws BrinoNix.EntryNotFound
  {
    try {
      // Writes the name, then the profile; the server decodes them by position, so this order must
      // match the declared parameter order.
      org.omg.CORBA.portable.OutputStream _output = this._request("lookup_agent",true);
      BrinoNix.NameHelper.write(_output,agentName);
      BrinoNix.AgentProfileHelper.write(_output,agentProfile);
      // Left null by a normal reply; _invoke fills it only when the reply is a user exception.
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          // EntryNotFound is the only user exception lookup_agent declares, so any other id falls
          // through to MARSHAL with the id in its message.
          if(_exception_id.value.equals(BrinoNix.EntryNotFoundHelper.id()))
          {
              throw BrinoNix.EntryNotFoundHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

      // LocationsHelper decodes the reply into a String array; both array-returning lookups use
      // it.
      return BrinoNix.LocationsHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      // A remarshal retry builds a new request from the original arguments; each further remarshal
      // request adds another level of recursion.
      return lookup_agent (agentName, agentProfile);      
    }
  }

  public String[] lookup_agent_system (BrinoNix.Name agentSysName, BrinoNix.AgentSystemInfo agentSystemInfo) throws BrinoNix.EntryNotFound
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("lookup_agent_system",true);
      BrinoNix.NameHelper.write(_output,agentSysName);
      // agentSystemInfo is written by AgentSystemInfoHelper, the same helper the agent-system stub
      // uses to decode get_agent_system_info replies.
      BrinoNix.AgentSystemInfoHelper.write(_output,agentSystemInfo);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.EntryNotFoundHelper.id()))
          {
              throw BrinoNix.EntryNotFoundHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

      return BrinoNix.LocationsHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return lookup_agent_system (agentSysName, agentSystemInfo);      
    }
  }

  public String lookup_place (String name) throws BrinoNix.EntryNotFound
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("lookup_place",true);
      // The place name is a plain IDL string, so it is written directly without a helper.
      _output.write_string(name);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.EntryNotFoundHelper.id()))
          {
              throw BrinoNix.EntryNotFoundHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

      // Unlike the other two lookups, lookup_place returns one string read straight from the
      // stream.
      return _input.read_string();
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return lookup_place (name);      
    }
  }

  public void register_agent (BrinoNix.Name agentName, String agentSystemName, BrinoNix.AgentProfile agentProfile) throws BrinoNix.NameInvalid
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("register_agent",true);
      BrinoNix.NameHelper.write(_output,agentName);
      // agentSystemName sits between the Name and the profile in the stream; moving any of these
      // three writes would shift how the server reads the rest.
      _output.write_string(agentSystemName);
      BrinoNix.AgentProfileHelper.write(_output,agentProfile);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      // register_agent has no result, so _input is read only when the reply carries an exception.
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          // The register operations declare NameInvalid, while the lookups and unregisters declare
          // EntryNotFound.
          if(_exception_id.value.equals(BrinoNix.NameInvalidHelper.id()))
          {
              throw BrinoNix.NameInvalidHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      register_agent (agentName, agentSystemName, agentProfile);            
    }
  }

  public void register_agent_system (BrinoNix.Name agentSysName, String locationName, BrinoNix.AgentSystemInfo agentSystemInfo) throws BrinoNix.NameInvalid
  {
    try {
      // Mirrors register_agent, with a location string and an AgentSystemInfo in place of the
      // agent-system name and the profile.
      org.omg.CORBA.portable.OutputStream _output = this._request("register_agent_system",true);
      BrinoNix.NameHelper.write(_output,agentSysName);
      _output.write_string(locationName);
      BrinoNix.AgentSystemInfoHelper.write(_output,agentSystemInfo);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.NameInvalidHelper.id()))
          {
              throw BrinoNix.NameInvalidHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      register_agent_system (agentSysName, locationName, agentSystemInfo);            
    }
  }

  public void register_place (String placeName, String placeData) throws BrinoNix.NameInvalid
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("register_place",true);
      _output.write_string(placeName);
      // placeName is written before placeData; both are plain strings, so swapping the writes
      // would still decode but would swap their meaning on the server.
      _output.write_string(placeData);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.NameInvalidHelper.id()))
          {
              throw BrinoNix.NameInvalidHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      register_place (placeName, placeData);            
    }
  }

  public void unregister_agent (BrinoNix.Name agentName) throws BrinoNix.EntryNotFound
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("unregister_agent",true);
      BrinoNix.NameHelper.write(_output,agentName);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.EntryNotFoundHelper.id()))
          {
              throw BrinoNix.EntryNotFoundHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      unregister_agent (agentName);            
    }
  }

  public void unregister_agent_system (BrinoNix.Name agentSysName) throws BrinoNix.EntryNotFound
  {
    try {
      // Sends only the system's Name; on success there is nothing to decode.
      org.omg.CORBA.portable.OutputStream _output = this._request("unregister_agent_system",true);
      BrinoNix.NameHelper.write(_output,agentSysName);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.EntryNotFoundHelper.id()))
          {
              throw BrinoNix.EntryNotFoundHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      unregister_agent_system (agentSysName);            
    }
  }

  public void unregister_place (String placeName) throws BrinoNix.EntryNotFound
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("unregister_place",true);
      _output.write_string(placeName);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.EntryNotFoundHelper.id()))
          {
              throw BrinoNix.EntryNotFoundHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      unregister_place (placeName);            
    }
  }

	/**
	 * The ORB's _invoke in the form these calls use: a user exception's id comes back in the
	 * holder and the stream holds its body; a request to remarshal is retried as TRANSIENT.
	 */
	private org.omg.CORBA.portable.InputStream _invoke(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.StringHolder exceptionId) {
		try {
			// Calls the inherited one-argument ObjectImpl._invoke; the different arity keeps this
			// private overload from calling itself.
			return _invoke(os);
		} catch (org.omg.CORBA.portable.ApplicationException e) {
			// The id goes into the holder the operation created; the stream returned next is the
			// one the matching helper decodes the exception from.
			exceptionId.value = e.getId();
			return e.getInputStream();
		} catch (org.omg.CORBA.portable.RemarshalException e) {
			// RemarshalException is checked and not declared by the operations, so it is rethrown
			// as the unchecked TRANSIENT whose "remarshal" message the catch blocks test before
			// retrying.
			throw new org.omg.CORBA.TRANSIENT("remarshal");
		}
	}
}
