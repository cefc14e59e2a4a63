package BrinoNix;

/**
* Holder class for : Authority
* 
*/
public final class AuthorityHolder implements org.omg.CORBA.portable.Streamable{
	
	/** internal Authority value */
	public byte[] value;


	/** default constructor */
	public AuthorityHolder() { }

	/** constructor */
	public AuthorityHolder(byte[] initial) {
		// The byte array is stored by reference, not copied.
		value = initial;
	}

	/** 
	* Read from an input stream
	* @param in the input_stream
	*/
	public void _read(org.omg.CORBA.portable.InputStream in) {
		// Replaces value with a newly decoded array.
		value = AuthorityHelper.read(in);
	}

	/** 
	* Write into an output stream
	* @param out the output_stream
	*/
	public void _write(org.omg.CORBA.portable.OutputStream out) {
		AuthorityHelper.write(out, value);
	}

	/** 
	* Get the type code of the stored value
	*/
	public org.omg.CORBA.TypeCode _type() {
		return AuthorityHelper.type();
	}
}
