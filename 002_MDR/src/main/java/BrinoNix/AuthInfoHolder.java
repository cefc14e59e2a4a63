package BrinoNix;

/**
* Holder class for : AuthInfo
* 
*/
public final class AuthInfoHolder implements org.omg.CORBA.portable.Streamable{
	
	/** internal AuthInfo value */
	public AuthInfo value;


	/** default constructor */
	public AuthInfoHolder() { }

	/** constructor */
	public AuthInfoHolder(AuthInfo initial) {
		value = initial;
	}

	/** 
	* Read from an input stream
	* @param in the input_stream
	*/
	public void _read(org.omg.CORBA.portable.InputStream in) {
		// Replaces value with a newly decoded AuthInfo.
		value = AuthInfoHelper.read(in);
	}

	/** 
	* Write into an output stream
	* @param out the output_stream
	*/
	public void _write(org.omg.CORBA.portable.OutputStream out) {
		// value must not be null, since the helper reads its fields directly.
		AuthInfoHelper.write(out, value);
	}

	/** 
	* Get the type code of the stored value
	*/
	public org.omg.CORBA.TypeCode _type() {
		return AuthInfoHelper.type();
	}
}
