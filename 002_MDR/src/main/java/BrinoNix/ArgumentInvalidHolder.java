package BrinoNix;

/**
* Holder class for : ArgumentInvalid
* 
*/
public final class ArgumentInvalidHolder implements org.omg.CORBA.portable.Streamable{
	
	/** internal ArgumentInvalid value */
	public ArgumentInvalid value;


	/** default constructor */
	public ArgumentInvalidHolder() { }

	/** constructor */
	public ArgumentInvalidHolder(ArgumentInvalid initial) {
		value = initial;
	}

	/** 
	* Read from an input stream
	* @param in the input_stream
	*/
	public void _read(org.omg.CORBA.portable.InputStream in) {
		// Consumes the repository id from in and throws MARSHAL if it differs.
		value = ArgumentInvalidHelper.read(in);
	}

	/** 
	* Write into an output stream
	* @param out the output_stream
	*/
	public void _write(org.omg.CORBA.portable.OutputStream out) {
		// write ignores the object and emits only the id, so even a null value is written without
		// error.
		ArgumentInvalidHelper.write(out, value);
	}

	/** 
	* Get the type code of the stored value
	*/
	public org.omg.CORBA.TypeCode _type() {
		return ArgumentInvalidHelper.type();
	}
}
