package BrinoNix;

import org.omg.CORBA.Any;

/**
* Holder class for : Arguments
* 
*/
public final class ArgumentsHolder implements org.omg.CORBA.portable.Streamable{
	
	/** internal Arguments value */
	public org.omg.CORBA.Any[] value;


	/** default constructor */
	public ArgumentsHolder() { }

	/** constructor */
	public ArgumentsHolder(Any[] initial) {
		// The array is stored by reference, not copied.
		value = initial;
	}

	/** 
	* Read from an input stream
	* @param in the input_stream
	*/
	public void _read(org.omg.CORBA.portable.InputStream in) {
		// Replaces value with a new array decoded from in.
		value = ArgumentsHelper.read(in);
	}

	/** 
	* Write into an output stream
	* @param out the output_stream
	*/
	public void _write(org.omg.CORBA.portable.OutputStream out) {
		// A null value throws NullPointerException in the helper.
		ArgumentsHelper.write(out, value);
	}

	/** 
	* Get the type code of the stored value
	*/
	public org.omg.CORBA.TypeCode _type() {
		return ArgumentsHelper.type();
	}
}
