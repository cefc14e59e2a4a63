/**
 * Builds a struct TypeCode for "IDL:Superman:1.0" by hand, with two long members, eta and peso. It
 * marshals 30 and 75 into an Any itself and adds the Any to an NVList as an in argument. It then
 * binds to the interface repository through osagent.Directory and looks up the same id. If the
 * entry is found and its kind value is 10, it rebuilds the TypeCode from the stored members. When
 * that TypeCode equals the Any's, it reads the two longs back. Every failure in the chain prints a
 * message, and any exception ends the run with a printed error.
 */
class ProvaDynamic {
	public static void main(String args[]) {
		try {
			System.out.println("Inizializzo l'orb");
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, null);
			org.omg.CORBA.Any any = orb.create_any();
			org.omg.CORBA.StructMember sm[] = new org.omg.CORBA.StructMember[2];
			//new name , type, idltype
			sm[0] = new org.omg.CORBA.StructMember("eta", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
			// Only TypeCodes are supplied, so the IDLType slot stays null.
			sm[1] = new org.omg.CORBA.StructMember("peso", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
			org.omg.CORBA.TypeCode superman = orb.create_struct_tc("IDL:Superman:1.0", "Superman", sm);
			//Non ho nessuna classe corrispondente e quindi devo riempire il bufferouput stream io
			Superman sm1 = new Superman(30, 75);
			org.omg.CORBA.portable.OutputStream os = any.create_output_stream();
			// Write order must match member order, because the stream is later read back field by
			// field.
			os.write_long(sm1.eta);
			os.write_long(sm1.peso);
			// The Any takes the stream's bytes and labels them with the hand-built TypeCode.
			any.read_value(os.create_input_stream(), superman);
			org.omg.CORBA.NVList nvl = orb.create_list(1);
			nvl.add_item("sm", org.omg.CORBA.ARG_IN.value);
			nvl.add_value("sm", any, org.omg.CORBA.ARG_IN.value);
			//Controllo la presenza dell' Ir
			org.omg.CORBA.IRObject ro = org.omg.CORBA.RepositoryHelper.narrow(osagent.Directory.bind(orb, org.omg.CORBA.RepositoryHelper.id(), null, null, null)).lookup_id("IDL:Superman:1.0");
			if (ro == null)
				System.out.println("Superman non trovato");
			else if (ro.def_kind().value() != 10)
				System.out.println("Errore");
			else {
				//Ho trovato la struttura, leggo i membri
				org.omg.CORBA.StructMember s[] = org.omg.CORBA.StructDefHelper.narrow(ro).members();
				// Only the first member is printed.
				System.out.println(toIdl(s[0].type_def) + "  " + s[0].name);
				superman = orb.create_struct_tc("IDL:Superman:1.0", "Superman", s);
				// equal fails if the repository's members differ in name, type or order from the
				// hand-built ones.
				if (!any.type().equal(superman))
					System.out.println("Errore tyepcode sbagliato");
				else {
					org.omg.CORBA.portable.InputStream is = any.create_input_stream();
					System.out.println(any.type().name());
					// Values are read in write order, giving eta 30 and peso 75.
					int eta = is.read_long();
					int peso = is.read_long();
					System.out.println("Eta : " + eta + " Peso : " + peso);
				}
			}
		}
		catch (Exception e) {
			System.err.println("Eccezione di sistema");
			System.err.println(e);
		}
	}
	public static String toIdl(org.omg.CORBA.IDLType t) {
		// the ORB's narrow throws BAD_PARAM for a type that is not Contained, so ask first
		org.omg.CORBA.Contained c = t._is_a(org.omg.CORBA.ContainedHelper.id()) ? org.omg.CORBA.ContainedHelper.narrow(t) : null;
		// Types that are not Contained, such as primitives, fall back to their TypeCode's text
		// form.
		if (c == null)
			return t.type().toString();
		return c.absolute_name();
	}

}
