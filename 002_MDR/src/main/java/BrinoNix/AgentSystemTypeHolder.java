package BrinoNix;

/**
* Holder class for : AgentSystemType
* 
*/
public final class AgentSystemTypeHolder implements org.omg.CORBA.portable.Streamable{
	
	/** internal AgentSystemType value */
	public short value;


	/** default constructor */
	public AgentSystemTypeHolder() { }

	/** constructor */
	public AgentSystemTypeHolder(short initial) {
		// Wraps the short so it can be passed as a CORBA out or inout parameter.
		value = initial;
	}

	/** 
	* Read from an input stream
	* @param in the input_stream
	*/
	public void _read(org.omg.CORBA.portable.InputStream in) {
		// Reads exactly one plain short from in.
		value = AgentSystemTypeHelper.read(in);
	}

	/** 
	* Write into an output stream
	* @param out the output_stream
	*/
	public void _write(org.omg.CORBA.portable.OutputStream out) {
		AgentSystemTypeHelper.write(out, value);
	}

	/** 
	* Get the type code of the stored value
	*/
	public org.omg.CORBA.TypeCode _type() {
		return AgentSystemTypeHelper.type();
	}
}
