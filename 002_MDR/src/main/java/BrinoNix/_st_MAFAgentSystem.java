/*
 * Client-side proxy that turns each agent-system operation into a remote request: it opens a
 * request named after the operation, writes the arguments to the stream in declared order, and
 * sends it through the private two-argument _invoke. That helper puts a user exception's
 * repository id into a StringHolder and returns the reply stream, so each operation either decodes
 * and throws the matching declared exception or decodes its result. An id that the operation does
 * not declare becomes MARSHAL. A RemarshalException from the ORB surfaces as TRANSIENT with the
 * message "remarshal", and the operation then calls itself again with the same arguments; every
 * other TRANSIENT reaches the caller.
 */
package BrinoNix;

public class _st_MAFAgentSystem
    extends org.omg.CORBA.portable.ObjectImpl
    implements BrinoNix.MAFAgentSystem
{
    protected MAFAgentSystem _wrapper = null;
    /**
     * The one repository id this proxy reports through _ids; the array is static, so every
     * instance of the stub shares it.
     */
    private static String[] __ids = { "IDL:BrinoNix/MAFAgentSystem:1.0" };
    public String[] _ids() { return __ids; }

  /**
   * The stub already implements the interface, so _this hands back the object itself.
   */
  public MAFAgentSystem _this() { return this; } 
  public BrinoNix.Name create_agent (BrinoNix.Name agentName, BrinoNix.AgentProfile agentProfile, byte[] agentData, String agentClassBase, org.omg.CORBA.Any[] arguments, BrinoNix.ClassName[] classNames, String originName, BrinoNix.MAFAgentSystem caller) throws BrinoNix.ClassUnknown, BrinoNix.ArgumentInvalid, BrinoNix.SerializationFailed, BrinoNix.MAFExtendedException
  {
    try {
      // The operation name goes into the request and selects the method on the server, so it must
      // match the interface operation exactly; true asks the ORB to deliver a reply.
      org.omg.CORBA.portable.OutputStream _output = this._request("create_agent",true);
      // CDR carries no field names or tags, so the server decodes these eight values purely by
      // position; keep the writes in the declared parameter order or every later field is misread.
      BrinoNix.NameHelper.write(_output,agentName);
      BrinoNix.AgentProfileHelper.write(_output,agentProfile);
      // The agent's bytes travel as an IDL octet sequence through OctetStringHelper rather than as
      // a Java object.
      BrinoNix.OctetStringHelper.write(_output,agentData);
      _output.write_string(agentClassBase);
      BrinoNix.ArgumentsHelper.write(_output,arguments);
      BrinoNix.ClassNameListHelper.write(_output,classNames);
      _output.write_string(originName);
      // The caller is marshalled by its helper as an object reference, after all the value
      // arguments.
      BrinoNix.MAFAgentSystemHelper.write(_output,caller);
      // Stays null unless _invoke finds a user exception in the reply, so a null value after the
      // call means a normal reply.
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      // Resolves to the private two-argument overload at the end of this class, not to the
      // inherited one-argument _invoke.
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      // The chain compares the id with each declared exception's repository id; for example an id
      // equal to ClassUnknownHelper.id() makes ClassUnknownHelper.read decode the body from _input
      // and the result is thrown, while an id matching none of the four ends in MARSHAL carrying
      // the id text.
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.ClassUnknownHelper.id()))
          {
              throw BrinoNix.ClassUnknownHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.ArgumentInvalidHelper.id()))
          {
              throw BrinoNix.ArgumentInvalidHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.SerializationFailedHelper.id()))
          {
              throw BrinoNix.SerializationFailedHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.MAFExtendedExceptionHelper.id()))
          {
              throw BrinoNix.MAFExtendedExceptionHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

      // Reached only for a normal reply, where the stream holds the returned Name.
      return BrinoNix.NameHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      // A TRANSIENT from the ORB is passed on to the caller; only a request to remarshal (see
      // _invoke) builds and marshals a fresh request.
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      // The recursive call opens a new request and marshals every argument again, because the
      // earlier output stream was already handed to the ORB; each further remarshal request
      // recurses one level deeper.
      return create_agent (agentName, agentProfile, agentData, agentClassBase, arguments, classNames, originName, caller);      
    }
  }

  /**
   * Same request shape as create_agent, with three arguments and two declared user exceptions.
   */
  public byte[][] fetch_class (BrinoNix.ClassName[] classNames, String originName, BrinoNix.AgentProfile callerProfile) throws BrinoNix.ClassUnknown, BrinoNix.MAFExtendedException
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("fetch_class",true);
      BrinoNix.ClassNameListHelper.write(_output,classNames);
      _output.write_string(originName);
      BrinoNix.AgentProfileHelper.write(_output,callerProfile);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.ClassUnknownHelper.id()))
          {
              throw BrinoNix.ClassUnknownHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.MAFExtendedExceptionHelper.id()))
          {
              throw BrinoNix.MAFExtendedExceptionHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

      // OctetStringsHelper decodes a sequence of octet sequences into byte[][]; the outer length
      // is read from the reply stream.
      return BrinoNix.OctetStringsHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return fetch_class (classNames, originName, callerProfile);      
    }
  }

  public String find_nearby_agent_system_of_profile (BrinoNix.AgentProfile agentProfile) throws BrinoNix.EntryNotFound
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("find_nearby_agent_system_of_profile",true);
      BrinoNix.AgentProfileHelper.write(_output,agentProfile);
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

      // The result is a plain IDL string, so it is read straight from the stream without a helper.
      return _input.read_string();
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return find_nearby_agent_system_of_profile (agentProfile);      
    }
  }

  public BrinoNix.MAFFinder get_MAFFinder () throws BrinoNix.FinderNotFound
  {
    try {
      // get_MAFFinder takes no arguments, so the request carries only the operation name.
      org.omg.CORBA.portable.OutputStream _output = this._request("get_MAFFinder",true);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.FinderNotFoundHelper.id()))
          {
              throw BrinoNix.FinderNotFoundHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

      // The finder comes back as an object reference, which MAFFinderHelper.read turns into a
      // MAFFinder.
      return BrinoNix.MAFFinderHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return get_MAFFinder ();      
    }
  }

  public BrinoNix.AgentStatus get_agent_status (BrinoNix.Name agentName) throws BrinoNix.NameInvalid
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("get_agent_status",true);
      BrinoNix.NameHelper.write(_output,agentName);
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

      // The status travels as a 32-bit integer; read_long reads it and AgentStatus.from_int maps
      // it back to an AgentStatus.
      return BrinoNix.AgentStatus.from_int(_input.read_long());
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return get_agent_status (agentName);      
    }
  }

  public BrinoNix.AgentSystemInfo get_agent_system_info ()
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("get_agent_system_info",true);
      // This operation declares no user exceptions, so no holder is created and null is passed
      // instead.
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,null);
      return BrinoNix.AgentSystemInfoHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return get_agent_system_info ();      
    }
  }

  public BrinoNix.AuthInfo get_auth_info (BrinoNix.Name authority) throws BrinoNix.NameInvalid
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("get_auth_info",true);
      // Here authority is marshalled as a Name, whereas list_all_agents_of_authority sends its
      // authority as raw bytes.
      BrinoNix.NameHelper.write(_output,authority);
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

      return BrinoNix.AuthInfoHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return get_auth_info (authority);      
    }
  }

  public BrinoNix.Name[] list_all_agents ()
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("list_all_agents",true);
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,null);
      // NameListHelper decodes the reply into a Name array whose length is taken from the stream.
      return BrinoNix.NameListHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return list_all_agents ();      
    }
  }

  public BrinoNix.Name[] list_all_agents_of_authority (byte[] authority)
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("list_all_agents_of_authority",true);
      // The authority bytes are written as an octet sequence, the same encoding used for
      // agentData.
      BrinoNix.OctetStringHelper.write(_output,authority);
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,null);
      return BrinoNix.NameListHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return list_all_agents_of_authority (authority);      
    }
  }

  public String[] list_all_places ()
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("list_all_places",true);
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,null);
      // LocationsHelper decodes the reply into a String array.
      return BrinoNix.LocationsHelper.read(_input);
    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      return list_all_places ();      
    }
  }

  /**
   * Marshals the same values as create_agent minus the Any arguments list and decodes no result,
   * so a normal reply simply returns.
   */
  public void receive_agent (BrinoNix.Name agentName, BrinoNix.AgentProfile agentProfile, byte[] agentData, String agentClassBase, BrinoNix.ClassName[] classNames, String originName, BrinoNix.MAFAgentSystem caller) throws BrinoNix.ClassUnknown, BrinoNix.ArgumentInvalid, BrinoNix.SerializationFailed, BrinoNix.MAFExtendedException
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("receive_agent",true);
      BrinoNix.NameHelper.write(_output,agentName);
      BrinoNix.AgentProfileHelper.write(_output,agentProfile);
      BrinoNix.OctetStringHelper.write(_output,agentData);
      _output.write_string(agentClassBase);
      BrinoNix.ClassNameListHelper.write(_output,classNames);
      _output.write_string(originName);
      BrinoNix.MAFAgentSystemHelper.write(_output,caller);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      // On success _input is never read, since the operation has no return value; it is used only
      // to decode a thrown exception.
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.ClassUnknownHelper.id()))
          {
              throw BrinoNix.ClassUnknownHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.ArgumentInvalidHelper.id()))
          {
              throw BrinoNix.ArgumentInvalidHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.SerializationFailedHelper.id()))
          {
              throw BrinoNix.SerializationFailedHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.MAFExtendedExceptionHelper.id()))
          {
              throw BrinoNix.MAFExtendedExceptionHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      // A TRANSIENT from the ORB is passed on to the caller; a request to remarshal re-sends the
      // whole agent, agentData included.
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      receive_agent (agentName, agentProfile, agentData, agentClassBase, classNames, originName, caller);            
    }
  }

  /**
   * resume_agent, suspend_agent and terminate_agent share one shape: send one Name, then map
   * AgentNotFound or the operation's own failure exception from the reply.
   */
  public void resume_agent (BrinoNix.Name agentName) throws BrinoNix.AgentNotFound, BrinoNix.ResumeFailed
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("resume_agent",true);
      BrinoNix.NameHelper.write(_output,agentName);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          // The ids are compared for exact equality, so the order of the branches does not change
          // which exception is chosen.
          if(_exception_id.value.equals(BrinoNix.AgentNotFoundHelper.id()))
          {
              throw BrinoNix.AgentNotFoundHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.ResumeFailedHelper.id()))
          {
              throw BrinoNix.ResumeFailedHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      resume_agent (agentName);            
    }
  }

  public void suspend_agent (BrinoNix.Name agentName) throws BrinoNix.AgentNotFound, BrinoNix.SuspendFailed
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("suspend_agent",true);
      BrinoNix.NameHelper.write(_output,agentName);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.AgentNotFoundHelper.id()))
          {
              throw BrinoNix.AgentNotFoundHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.SuspendFailedHelper.id()))
          {
              // SuspendFailed is the failure exception specific to suspend_agent; resume_agent and
              // terminate_agent map ResumeFailed and TerminateFailed in the same position.
              throw BrinoNix.SuspendFailedHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      suspend_agent (agentName);            
    }
  }

  public void terminate_agent (BrinoNix.Name agentName) throws BrinoNix.AgentNotFound, BrinoNix.TerminateFailed
  {
    try {
      org.omg.CORBA.portable.OutputStream _output = this._request("terminate_agent",true);
      BrinoNix.NameHelper.write(_output,agentName);
      org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
      org.omg.CORBA.portable.InputStream _input = this._invoke(_output,_exception_id);
      if(_exception_id.value != null)
      {
          if(_exception_id.value.equals(BrinoNix.AgentNotFoundHelper.id()))
          {
              throw BrinoNix.AgentNotFoundHelper.read(_input);
          }
          else
          if(_exception_id.value.equals(BrinoNix.TerminateFailedHelper.id()))
          {
              throw BrinoNix.TerminateFailedHelper.read(_input);
          }
          else
          throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
      }

    }
    catch(org.omg.CORBA.TRANSIENT _exception)
    {
      if(!"remarshal".equals(_exception.getMessage())) throw _exception;
      terminate_agent (agentName);            
    }
  }

	/**
	 * The ORB's _invoke in the form these calls use: a user exception's id comes back in the
	 * holder and the stream holds its body; a request to remarshal is retried as TRANSIENT.
	 */
	private org.omg.CORBA.portable.InputStream _invoke(org.omg.CORBA.portable.OutputStream os, org.omg.CORBA.StringHolder exceptionId) {
		try {
			// Calls the inherited one-argument ObjectImpl._invoke; the extra parameter is what
			// keeps this private overload from calling itself.
			return _invoke(os);
		} catch (org.omg.CORBA.portable.ApplicationException e) {
			// The id lands in the holder the operation created, which is how the operation learns
			// an exception arrived; the stream returned next is the one the matching helper's read
			// decodes the exception from.
			exceptionId.value = e.getId();
			return e.getInputStream();
		} catch (org.omg.CORBA.portable.RemarshalException e) {
			// RemarshalException is checked and the operations do not declare it, so it is
			// rethrown as the unchecked TRANSIENT; the "remarshal" message is the exact marker
			// each operation's catch block tests before retrying.
			throw new org.omg.CORBA.TRANSIENT("remarshal");
		}
	}
}
