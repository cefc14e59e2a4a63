package BrinoNix;

/**
* Holder class for : AgentSystemInfo
* 
*/
public final class AgentSystemInfoHolder implements org.omg.CORBA.portable.Streamable{
	
	/** internal AgentSystemInfo value */
	public AgentSystemInfo value;


	/** default constructor */
	public AgentSystemInfoHolder() { }

	/** constructor */
	public AgentSystemInfoHolder(AgentSystemInfo initial) {
		value = initial;
	}

	/** 
	* Read from an input stream
	* @param in the input_stream
	*/
	public void _read(org.omg.CORBA.portable.InputStream in) {
		// Replaces value with a newly decoded object and leaves the previous object unmodified.
		value = AgentSystemInfoHelper.read(in);
	}

	/** 
	* Write into an output stream
	* @param out the output_stream
	*/
	public void _write(org.omg.CORBA.portable.OutputStream out) {
		// value must not be null, since the helper reads its fields directly.
		AgentSystemInfoHelper.write(out, value);
	}

	/** 
	* Get the type code of the stored value
	*/
	public org.omg.CORBA.TypeCode _type() {
		return AgentSystemInfoHelper.type();
	}
}
