/**
 * Marshalling of the struct Composta2, fields in declaration order.
 */
abstract public class Composta2Helper {

	/**
	 * A new TypeCode is built from the default ORB on each call. Its member order must match write
	 * and read: the string nome, then the long valore.
	 */
	public static org.omg.CORBA.TypeCode type() {
		org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
		return orb.create_struct_tc("IDL:Composta2:1.0", "Composta2", new org.omg.CORBA.StructMember[] {
			new org.omg.CORBA.StructMember("nome", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
			new org.omg.CORBA.StructMember("valore", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null)});
	}

	public static void insert(org.omg.CORBA.Any a, Composta2 that) {
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		write(out, that);
		// The struct is written to the Any's stream and then read back with the struct TypeCode,
		// so the Any holds the marshalled value typed as Composta2.
		a.read_value(out.create_input_stream(), type());
	}

	public static Composta2 read(org.omg.CORBA.portable.InputStream in) {
		Composta2 that = new Composta2();
		that.nome = in.read_string();
		// The fields are read in the order write writes them; swapping them would misread the
		// stream.
		that.valore = in.read_long();
		return that;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, Composta2 that) {
		out.write_string(that.nome);
		out.write_long(that.valore);
	}
}
