package BrinoNix;

/**
* Holder class for : Authenticator
* 
*/
public final class AuthenticatorHolder implements org.omg.CORBA.portable.Streamable{
	
	/** internal Authenticator value */
	public short value;


	/** default constructor */
	public AuthenticatorHolder() { }

	/** constructor */
	public AuthenticatorHolder(short initial) {
		// Wraps the short so it can travel as a CORBA out or inout parameter.
		value = initial;
	}

	/** 
	* Read from an input stream
	* @param in the input_stream
	*/
	public void _read(org.omg.CORBA.portable.InputStream in) {
		// Reads exactly one short from in.
		value = AuthenticatorHelper.read(in);
	}

	/** 
	* Write into an output stream
	* @param out the output_stream
	*/
	public void _write(org.omg.CORBA.portable.OutputStream out) {
		AuthenticatorHelper.write(out, value);
	}

	/** 
	* Get the type code of the stored value
	*/
	public org.omg.CORBA.TypeCode _type() {
		return AuthenticatorHelper.type();
	}
}
