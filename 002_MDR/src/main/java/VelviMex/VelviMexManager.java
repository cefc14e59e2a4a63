/*
 * Translates between Java classes and values on one side and CORBA type descriptions and
 * marshalled data on the other, so that a remote IDL operation can be invoked through dynamic
 * requests using only plain Java objects. Every method shares the single ORB held in a static
 * field, which is created once when the class loads. In call, the operation is looked up in the
 * interface repository, each argument is checked with type_control, and the arguments are packed
 * by insert into write and writeArray. The request is then invoked, and the result is unpacked by
 * extract into read, readArray and _readArray. Going the other way, IDLfromJava,
 * create_interface_IDL and TypeCodefromJava build repository definitions and type codes from Java
 * reflection. Throughout, a class is classified in a fixed order: primitive, String, Any,
 * CORBAObject, array, CORBA interface, struct, and otherwise an estruct sent as a value.
 */
package VelviMex;

import AgentSystem.Info;

import java.lang.reflect.Field;
import java.util.StringTokenizer;

import org.omg.CORBA.Any;

/* * * * * * * * * * *
* Interscambio tra CORBA dinamico e garantito
* * * * * * * * * * *
* Questo package consente di invocare metodi di oggetti IDL su server CORBA,
* senza dover importare gli stub, disponendo solamente di oggetti
* instances delle classi che rappresentano gli equivalenti java dei tipi
* presenti nell'interfaccia IDL.
* In pratica servono gli stub anche per chi riceve una call remota e tutti
* i tipi IDL devono essere equivalenti a quelli dell'interfaccia di cui si sta
* invocando il metodo remoto.
* Quindi il tutto non è 100% dinamico, ma è già molto più dinamico della situazione
* di partenza.
*/

public class VelviMexManager {
	/**
	 * Shared ORB used to create every type code, any, list and request here; it is reached through
	 * _orb() and assigned only in the static initializer.
	 */
	static org.omg.CORBA.ORB orb;

	static {
		// Casting null to String[] selects the application overload of ORB.init rather than the
		// applet overload; the properties come from Info.getNameServiceRoot().
		orb = org.omg.CORBA.ORB.init((String[])null,AgentSystem.Info.getNameServiceRoot());
	}
	
	
	/**
	 * Builds an IDL definition in the repository for a Java class. Checks run in order, so a class
	 * matching an earlier test never reaches a later one. Arrays recurse into their component
	 * type, CORBA interfaces become interface definitions inside a module chain taken from the
	 * package, and public final classes with only public fields become structs. Every other class
	 * becomes an empty struct named EstructDef. An unsupported primitive throws BAD_OPERATION.
	 */
	static org.omg.CORBA.IDLType IDLfromJava(java.lang.Class jClass,org.omg.CORBA.Repository repository) throws org.omg.CORBA.BAD_OPERATION {
		if(jClass.isPrimitive()) return IDLfromJavaPrimitive(jClass.getName(),repository);
		if(jClass.getName().equals("java.lang.String"))
			return repository.get_primitive(org.omg.CORBA.PrimitiveKind.pk_string);
		if(jClass.getName().equals("org.omg.CORBA.Any"))
			return repository.get_primitive(org.omg.CORBA.PrimitiveKind.pk_any);
		if(jClass.getName().equals("VelviMex.CORBAObject"))
			return repository.get_primitive(org.omg.CORBA.PrimitiveKind.pk_objref);
		// Each array level adds one unbounded sequence, so int[][] becomes a sequence of sequences
		// of IDL long.
		if(jClass.isArray()) return repository.create_sequence(0,IDLfromJava(jClass.getComponentType(),repository));// sequence 0 => sequence unbounded
		if(isCORBAObject(jClass)) { //trovare l'equivalente IDL a partire dalla Java-class
			// A one-element array serves as an in/out slot: IDLfromPackage rewrites tmp[0] to the
			// simple class name, so for a.b.Foo it creates modules a and b and leaves "Foo".
			String tmp[] = new String[1];
			tmp[0] = jClass.getName();
			org.omg.CORBA.ModuleDef remDef = IDLfromPackage(tmp,repository);
			org.omg.CORBA.Container father = repository;
			// A class in the default package produces no module, so its interface is created
			// directly in the repository.
			if(remDef!=null) father = remDef;
			return create_interface_IDL(tmp[0],
	   		 								jClass.getDeclaredMethods(),
	   		 								father);
		}
		if(isStruct(jClass)) { // le struct sono particolari, sono java.lang.Object per cui
			// sono dei nuovi tipi di cui bisogna inventarsi tutto.
			String tmp[] = new String[1];
			tmp[0] = jClass.getName();
			org.omg.CORBA.Container contenitore = repository;
			contenitore = IDLfromPackage(tmp,contenitore);
			// Members carry both a type code and an IDL type, so any nested struct field is
			// registered in the repository as well.
			org.omg.CORBA.StructMember[] struct = StructMemberfromClass(jClass,repository);
			// the id keeps the package path, as in the struct's type code
			String id = jClass.getName().replace('.','/');
			// For class a.b.Foo this yields id IDL:a/b/Foo:1.0 and name Foo, created inside module
			// b nested in a.
			if(contenitore!=null) return contenitore.create_struct("IDL:"+id+":1.0",tmp[0],"1.0",struct); // la versione e' 1.0
			else return repository.create_struct("IDL:"+id+":1.0",tmp[0],"1.0",struct);
		}
		// else è soltanto un estruct
		String struct = (jClass.getName()+".EstructDef").replace('.','/');
		// parte 2 del trucco degli estruct ....
		String[] tmp2 = new String[1];
		// For class a.b.Bar the name becomes a.b.Bar.EstructDef, so modules a, b and Bar are
		// created and the struct is named EstructDef with id IDL:a/b/Bar/EstructDef:1.0.
		// testEstructDef later recognises this pattern and turns it into a value type for a/b/Bar.
		tmp2[0] = jClass.getName()+".EstructDef"; // crea il package relativo allo struct
		
		org.omg.CORBA.Container contenitore = repository;
		contenitore = IDLfromPackage(tmp2,contenitore);
		// With no members, the struct only marks the class; the object's contents travel as a
		// value written by write_value.
		org.omg.CORBA.StructMember[] struct2 = new org.omg.CORBA.StructMember[0]; // uno struct vuoto
		
		if(contenitore!=null) return contenitore.create_struct("IDL:"+struct+":1.0",tmp2[0],"1.0",struct2); // la versione e' 1.0
		else return repository.create_struct("IDL:"+struct+":1.0",tmp2[0],"1.0",struct2);
	}
	
	/**
	 * Creates a memberless exception directly in the repository. Unlike structs, its id and name
	 * use the dotted class name unchanged, e.g. IDL:a.b.MyErr:1.0.
	 */
	static org.omg.CORBA.ExceptionDef IDLfromJavaException(java.lang.Class jClass,org.omg.CORBA.Repository rep) throws org.omg.CORBA.BAD_OPERATION {
		String tmp = jClass.getName();
		return ((org.omg.CORBA.Container)rep).create_exception("IDL:"+tmp+":1.0",tmp,"1.0",new org.omg.CORBA.StructMember[0]);
	}
	
	/**
	 * Java int maps to the 32-bit IDL long and Java long to the 64-bit kind, matching
	 * TypeCodefromJavaPrimitive and extractPrimitive.
	 */
	static org.omg.CORBA.PrimitiveDef IDLfromJavaPrimitive(String name,org.omg.CORBA.Repository rep) throws org.omg.CORBA.BAD_OPERATION {
		org.omg.CORBA.PrimitiveKind primKind =null;
		if(name.equals("int")) primKind = org.omg.CORBA.PrimitiveKind.pk_long;
		if(name.equals("char")) primKind = org.omg.CORBA.PrimitiveKind.pk_char;
		if(name.equals("short")) primKind = org.omg.CORBA.PrimitiveKind.pk_short;
		if(name.equals("long")) primKind = new org.omg.CORBA.PrimitiveKind(16) {}; // pk_longlong, which the ORB's PrimitiveKind lacks
		if(name.equals("float")) primKind = org.omg.CORBA.PrimitiveKind.pk_float;
		if(name.equals("double")) primKind = org.omg.CORBA.PrimitiveKind.pk_double;
		if(name.equals("byte")) primKind = org.omg.CORBA.PrimitiveKind.pk_octet;
		if(name.equals("boolean")) primKind = org.omg.CORBA.PrimitiveKind.pk_boolean;
		if(name.equals("void")) primKind = org.omg.CORBA.PrimitiveKind.pk_void;
		if(primKind==null) throw new org.omg.CORBA.BAD_OPERATION(); // in quanto una primitiva java non trovata dà errore
		return rep.get_primitive(primKind); 
	}
	
	/**
	 * Splits a dotted name and creates one nested module for every token except the last. It
	 * writes the last token back into name[0] and returns the innermost module. Example "a.b.Foo":
	 * count is 3, module a is created in the container, the loop runs once to create b inside a,
	 * name[0] becomes "Foo", and b is returned. A name without a dot returns null and leaves
	 * name[0] unchanged.
	 */
	static org.omg.CORBA.ModuleDef IDLfromPackage(String[] name,org.omg.CORBA.Container repository) {
		String delimiter = ".";
		StringTokenizer stok = new StringTokenizer(name[0],delimiter);
		org.omg.CORBA.ModuleDef result = null;
		
		int count = stok.countTokens();
		
		if( count>1 ) {
			String nomeModulo = stok.nextToken();
			result = repository.create_module("IDL:"+nomeModulo+":1.0",nomeModulo,"1.0");
			// The bound is count-2 because the first token is handled before the loop and the last
			// is kept as the class name.
			for(int i=0; i<count-2; i++) {
				nomeModulo = stok.nextToken();
				result = result.create_module("IDL:"+nomeModulo+":1.0",nomeModulo,"1.0");
			}
			name[0] = stok.nextToken(); // il nome della classe senza package
			return result;
		}
		return null; // non e' richiesta la creazione del package in quanto e' il package di default (=> anonimo)
	}
	/**
	 * Inverse of the Java-to-IDL mapping. call uses it to learn which Java class each parameter
	 * and the return type must have; any kind not listed raises BadKind.
	 */
	static java.lang.Class JavaClassfromTypeCode(org.omg.CORBA.TypeCode tc) throws org.omg.CORBA.TypeCodePackage.BadKind { // NB questo puo' lanciare BadKind
		switch(tc.kind().value()) {	   
		case org.omg.CORBA.TCKind._tk_short: return short.class;
		case org.omg.CORBA.TCKind._tk_long: return int.class;
		case org.omg.CORBA.TCKind._tk_longlong: return long.class;
		case org.omg.CORBA.TCKind._tk_float: return float.class;
		case org.omg.CORBA.TCKind._tk_double: return double.class;
		case org.omg.CORBA.TCKind._tk_boolean:  return boolean.class;
		case org.omg.CORBA.TCKind._tk_char:  return char.class;
		case org.omg.CORBA.TCKind._tk_any:  try { return java.lang.Class.forName("org.omg.CORBA.Any"); } catch(Exception e) { throw (new org.omg.CORBA.TypeCodePackage.BadKind()); } 
		case org.omg.CORBA.TCKind._tk_octet:  return byte.class;
		case org.omg.CORBA.TCKind._tk_void:  return void.class;
		case org.omg.CORBA.TCKind._tk_string:  try { return java.lang.Class.forName("java.lang.String"); } catch(Exception e) { throw (new org.omg.CORBA.TypeCodePackage.BadKind()); }
		// First tries a class named exactly as the type code's name. If that fails it falls back
		// to org.omg.CORBA.Object, which call then swaps for CORBAObject on return values.
		case org.omg.CORBA.TCKind._tk_objref: // oggetto remoto e' un pointer a object
			try {
				return java.lang.Class.forName(tc.name());
			} catch(Exception e) {
				try {
					return java.lang.Class.forName("org.omg.CORBA.Object");
				} catch(Exception e2) {
					throw (new org.omg.CORBA.TypeCodePackage.BadKind());
				}
			}
		case org.omg.CORBA.TCKind._tk_sequence:
			{
				int dimensions = 0;
				// Unwraps nested sequences while counting them. Example: sequence of sequence of
				// long gives dimensions 2 and contained int, so newInstance(int, [0,0]) yields an
				// int[][] whose class is returned.
				while(tc.kind().value()==org.omg.CORBA.TCKind._tk_sequence) {
					tc = tc.content_type();
					dimensions++;
				}
				java.lang.Class contained = JavaClassfromTypeCode(tc);
				int[] tmp = new int[dimensions];
				for(int i=0; i<tmp.length; i++)
					tmp[i] = 0;
				// The zero-sized array is built only so its class can be taken.
				java.lang.Object array = java.lang.reflect.Array.newInstance(contained,tmp);
				return array.getClass();
			}
		case org.omg.CORBA.TCKind._tk_struct:
			try {
				// testEstructDef first replaces an EstructDef marker struct with a value type
				// code, then the class is loaded by that type code's name; any lookup failure
				// becomes BadKind.
				return java.lang.Class.forName(testEstructDef(tc).name());
			} catch(Exception e) {
				throw (new org.omg.CORBA.TypeCodePackage.BadKind());
			}
		default: throw (new org.omg.CORBA.TypeCodePackage.BadKind());
		}
	}

	
	/**
	 * Builds one struct member per public field, inherited public fields included, with a type
	 * code only and a null IDL type; this is the form needed by create_struct_tc. Any failure,
	 * such as an unsupported field type, becomes BAD_OPERATION.
	 */
	static org.omg.CORBA.StructMember[] StructMemberfromClass(java.lang.Class cl) throws org.omg.CORBA.BAD_OPERATION {
		// in java le struct sono delle classi con solo elementi pubblici
		try {
			java.lang.reflect.Field[] elementi = cl.getFields();
			org.omg.CORBA.StructMember[] memb = new org.omg.CORBA.StructMember[elementi.length];
			for(int i=0; i<elementi.length; i++) {
				memb[i] = new org.omg.CORBA.StructMember(elementi[i].getName(),TypeCodefromJava(elementi[i].getType()),null);
			}
			return memb;
		} catch(Exception e) {
			throw (new org.omg.CORBA.BAD_OPERATION());
		}
	}
	
	/**
	 * Same as the one-argument form, but it also fills each member's IDL type through IDLfromJava,
	 * which registers nested field types in rep.
	 */
	static org.omg.CORBA.StructMember[] StructMemberfromClass(java.lang.Class cl, org.omg.CORBA.Repository rep) throws org.omg.CORBA.BAD_OPERATION {
		// in java le struct sono delle classi con solo elementi pubblici
		try {
			java.lang.reflect.Field[] elementi = cl.getFields();
			org.omg.CORBA.StructMember[] memb = new org.omg.CORBA.StructMember[elementi.length];
			for(int i=0; i<elementi.length; i++) {
				memb[i] = new org.omg.CORBA.StructMember(elementi[i].getName(),TypeCodefromJava(elementi[i].getType()),IDLfromJava(elementi[i].getType(),rep));
			}
			return memb;
		} catch(Exception e) {
			throw (new org.omg.CORBA.BAD_OPERATION());
		}
	}

	/**
	 * Produces ORB type codes using the same classification order as IDLfromJava. Repository ids
	 * use slashes while names keep the full dotted class name: struct a.b.Foo gives
	 * create_struct_tc("IDL:a/b/Foo:1.0", "a.b.Foo", members).
	 */
	static org.omg.CORBA.TypeCode TypeCodefromJava(java.lang.Class jClass) {
		if(jClass.isPrimitive()) return TypeCodefromJavaPrimitive(jClass.getName());
		if(jClass.getName().equals("java.lang.String"))
			return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
		if(jClass.getName().equals("org.omg.CORBA.Any"))
			return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any);
		// The CORBAObject wrapper maps to a generic object reference rather than a specific
		// interface.
		if(jClass.getName().equals("VelviMex.CORBAObject"))
			return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref);
		if(jClass.isArray()) {
			org.omg.CORBA.TypeCode tc = TypeCodefromJava(jClass.getComponentType());
			// Bound 0 makes the sequence unbounded; nesting follows the array depth, so String[][]
			// gives a sequence of sequences of string.
			return _orb().create_sequence_tc(0,tc); // sequence 0 => unbounded
		}
		if(isCORBAObject(jClass)) {
			String id = jClass.getName();
			String IDLid = id.replace('.','/');
			int dot = id.lastIndexOf(".");
			return _orb().create_interface_tc("IDL:"+IDLid+":1.0",id);
		}
		if(isStruct(jClass)) {
			String id = jClass.getName();
			String IDLid = id.replace('.','/');
			int dot = id.lastIndexOf(".");
			org.omg.CORBA.StructMember[] tmp = StructMemberfromClass(jClass);
			return _orb().create_struct_tc("IDL:"+IDLid+":1.0",id,tmp);
		}
		// altrimenti e' un oggetto java: estruct
		{
			String id = jClass.getName();
			String IDLid = id.replace('.','/');
			int dot = id.lastIndexOf(".");
			// For class a.b.Bar this gives a value type with id IDL:a/b/Bar:1.0, no base and no
			// members. This id matches what testEstructDef derives from the EstructDef marker
			// struct.
			return _orb().create_value_tc("IDL:"+IDLid+":1.0",id,org.omg.CORBA.VM_NONE.value,null,new org.omg.CORBA.ValueMember[0]); // in java estruct non ha bisogno di un campo per identificare lo struct
		}
	}
	
	/**
	 * Same primitive mapping as IDLfromJavaPrimitive. Any other name, for example a misspelled
	 * one, throws BAD_OPERATION.
	 */
	static org.omg.CORBA.TypeCode TypeCodefromJavaPrimitive(String name) throws org.omg.CORBA.BAD_OPERATION {
		if(name.equals("int")) return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
		if(name.equals("char")) return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_char);
		if(name.equals("short")) return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short);
		if(name.equals("long")) return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong);
		if(name.equals("float")) return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
		if(name.equals("double")) return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_double);
		if(name.equals("byte")) return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
		if(name.equals("boolean")) return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
		if(name.equals("void")) return _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_void);
		// in quanto una primitiva java non trovata dà errore
		throw new org.omg.CORBA.BAD_OPERATION();
	}
	
	static org.omg.CORBA.ORB _orb() {
		return orb;
	}
	
	// Rappresentazione multidimensionale
	static java.lang.Object _readArray(org.omg.CORBA.portable.InputStream is,java.lang.Class type,int dimensions) {
		int length = is.read_long();
		if(dimensions==1 && type.getName().equals("int")) {
			int[] array = new int[length];
			for(int i=0; i<length; i++)
				array[i] = is.read_long();
			return array;
		}
		if(dimensions==1 && type.getName().equals("char")) {
			char[] array = new char[length];
			for(int i=0; i<length; i++)
				array[i] = is.read_char();
			return array;
		}
		if(dimensions==1 && type.getName().equals("short")) {
			short[] array = new short[length];
			for(int i=0; i<length; i++) array[i] = is.read_short();
			return array;
		}
		if(dimensions==1 && type.getName().equals("long")) {
			long array[] = new long[length];
			for(int i=0; i<length; i++)
				array[i] = is.read_longlong();
			return array;
		}
		if(dimensions==1 && type.getName().equals("float")) {
			float array[] = new float[length];
			for(int i=0; i<length; i++)
				array[i] = is.read_float();
			return array;
		}
		if(dimensions==1 && type.getName().equals("double")) {
			double array[] = new double[length];
			for(int i=0; i<length; i++)
				array[i] = is.read_double();
			return array;
		}
		if(dimensions==1 && type.getName().equals("byte")) {
			byte array[] = new byte[length];
			for(int i=0; i<length; i++)
				array[i] = is.read_octet();
			return array;
		}
		if(dimensions==1 && type.getName().equals("java.lang.String")) {
			java.lang.String array[] = new java.lang.String[length];
			for(int i=0; i<length; i++)
				array[i] = is.read_string();
			return array;
		}
		if(dimensions==1 && type.getName().equals("boolean")) {
			boolean array[] = new boolean[length];
			for(int i=0; i<length; i++)
				array[i] = is.read_boolean();
			return array;
		}
		// Reached by a one-dimensional element type that is primitive, String or array but matched
		// no branch above, which among primitives leaves void. It returns null after consuming
		// only the length.
		if(dimensions==1 && (type.isPrimitive() || type.getName().equals("java.lang.String") || type.isArray()==true)) return null;
		
		// Example: dimensions 2, type int and length 3 create int[3][0]. Each row is then replaced
		// by a recursive one-dimensional read, which reads its own length.
		if(dimensions>1) {
			// pilotata la dimensione dimension ==> array m-dimensionale
			int[] tmp = new int[dimensions];
			tmp[0] = length;
			java.lang.Object array = java.lang.reflect.Array.newInstance(type,tmp);
			for(int i = 0; i< length; i++) {
				java.lang.reflect.Array.set(array,i,_readArray(is,type,dimensions-1));
			}
			return array;
		}
		
		// Object elements such as structs or interfaces are read one by one with read, using the
		// element class to pick the decoding.
		java.lang.Object array = java.lang.reflect.Array.newInstance(type,length);
		for(int i = 0; i< length; i++) {
			java.lang.reflect.Array.set(array,i,read(is,type));
		}
		return array;
	}

	
	
	/**
	 * Invokes operation target on sourceObj through a dynamic request. It looks up the operation,
	 * checks argument count and classes, and fills a typed NVList. It then invokes synchronously
	 * and converts the reply to a Java object. Primitive parameters must be passed as their
	 * wrapper objects.
	 */
	static java.lang.Object call(org.omg.CORBA.Object sourceObj,
								java.lang.String target,
								java.lang.Object[] parametri) throws java.lang.Exception {
		java.lang.Exception ex = null;
		java.lang.Class JrealRetClass = null; //classe di ritorno effettiva dell'operazione java ottenuta mediante estrazione
		org.omg.CORBA.Request rx = null;
		try{
			//creo l'interfaccia di appoggio
			org.omg.CORBA.InterfaceDef target_obj = irep.InterfaceRepository.interfaceOf(_orb(), sourceObj);
			org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription interfaceDescription = target_obj.describe_interface();
			// e quindi la lista dei parametri
			org.omg.CORBA.OperationDef operDef = org.omg.CORBA.OperationDefHelper.narrow(
		   		((org.omg.CORBA.Container)target_obj).lookup_name(target,1,org.omg.CORBA.DefinitionKind.dk_Operation,true)[0] );
			org.omg.CORBA.ParameterDescription[] parameters = operDef.params();
			org.omg.CORBA.IDLType retDesc = operDef.result_def();
			// When several operations in the description share the name, the loop keeps the last
			// index.
			int operNumber = -1; // numero dell'operazione da invocare
			
			
			// A null argument array is treated as a call with no arguments.
			if(parametri==null) parametri = new java.lang.Object[0];
			
		    for(int i=0; i< interfaceDescription.operations.length; i++) {
		    	if( interfaceDescription.operations[i].name.equals(target))
		    		operNumber = i;
		    }
		    if(operNumber==-1) {
		    	java.lang.System.err.println("Errore: metodo non trovato su questo oggetto");
		    	throw(new org.omg.CORBA.BAD_OPERATION());
		    }
		    // The argument count must equal the declared parameter count exactly; there is no
		    // defaulting.
		    if(parameters.length!=parametri.length) {
		    	java.lang.System.err.println("Errore: numero sbagliato di parametri");
		    	throw(new org.omg.CORBA.BAD_OPERATION());
		    }
		    
		    // the list create_operation_list gives, which the ORB does not make: one any of each
		    // parameter's type, flagged by its mode (ARG_IN = PARAM_IN + 1, ...)
		    org.omg.CORBA.NVList p_list = _orb().create_list(parameters.length);
		    for(int i=0; i<parameters.length; i++) {
		    	org.omg.CORBA.Any any = _orb().create_any();
		    	any.type(parameters[i].type);
		    	p_list.add_value(parameters[i].name,any,parameters[i].mode.value()+1);
		    }
			org.omg.CORBA.ExceptionDef[] e_list = operDef.exceptions();
			
			// For each argument the Java class is taken from the declared type code. The any's
			// type is then swapped through testEstructDef so that an EstructDef marker becomes a
			// value type before insertion. A null element fails at getClass and ends as
			// BAD_OPERATION through the catch.
			for(int i=0; i<parametri.length; i++) {
				org.omg.CORBA.Any any = p_list.item(i).value();
				java.lang.Class Jtipo = JavaClassfromTypeCode( any.type() );
				// test trucco per gli estruct
				org.omg.CORBA.TypeCode TCmod = testEstructDef(any.type());
				any.type(TCmod);
				
				
				// Controllo tra la classe java dell'elemento e quella dell'oggetto nella lista
				// Controllo l'assegnamento tra due classi
				if( !type_control(
						Jtipo //relativa al typeCode
						,parametri[i].getClass()
						) )  {
					
					java.lang.System.out.println("Errore di Tipo: " + TCmod + " non è compatibile con " + parametri[i].getClass().getName() );
					java.lang.System.out.println("Errore di Tipo: il tipo Java corrispondente a "+ TCmod+" è "+Jtipo.getName()+ " (o oggetto corrispondente es. int==Integer)");
					throw(new org.omg.CORBA.BAD_OPERATION());
				}
				
				// Marshals into the same any held by the list, so the list passed to the request
				// already carries the value.
				insert(p_list.item(i).value(),parametri[i],Jtipo);
				
			}
			
			
			// creo l'any vuoto con lo stesso tipo del rettorno IDL
			org.omg.CORBA.Any anyTemp = _orb().create_any();
			// The result any is given the declared return type so the ORB can decode the reply
			// into it.
			anyTemp.type(retDesc.type());
			org.omg.CORBA.NamedValue rval = null;
			rval = _orb().create_named_value("",anyTemp,org.omg.CORBA.ARG_OUT.value);
			org.omg.CORBA.ExceptionList excList = _orb().create_exception_list();
			// Declared exception type codes let the ORB report user exceptions as
			// UnknownUserException instead of failing the call.
			for(int i=0; i<e_list.length; i++)
				excList.add(e_list[i].type());
			org.omg.CORBA.ContextList conList = _orb().create_context_list();
			
			//coloco la richiesta  al corrispondete oggetto
			rx = sourceObj._create_request(null,
										   interfaceDescription.operations[operNumber].name,
										   p_list,
										   rval,excList,conList);
			
			// Blocks until the reply arrives or a system exception is raised.
			rx.invoke();
			java.lang.Object ritorno = null;
			// Void operations return null before any result or user exception is examined.
			JrealRetClass = JavaClassfromTypeCode(retDesc.type());	
			if(JrealRetClass.getName().equals("void")) return null;
			{
				// Generic object references are read back as a CORBAObject wrapper by read.
				if(JrealRetClass.getName().equals("org.omg.CORBA.Object")) JrealRetClass = Class.forName("VelviMex.CORBAObject");
				// For a user exception, the class named by the exception's type code is created
				// with its no-argument constructor and kept for throwing after the try block. Its
				// fields are not filled from the reply.
				java.lang.Exception raised = rx.env().exception();
				if(raised instanceof org.omg.CORBA.UnknownUserException) {
					JrealRetClass = java.lang.Class.forName( ((org.omg.CORBA.UnknownUserException)raised).except.type().name() );
					ex = (java.lang.Exception)(JrealRetClass.newInstance());
				}
			}
		} catch (Exception e) {
			e.printStackTrace(); // solo per debugging
			throw(new org.omg.CORBA.BAD_OPERATION());
		}
		// The user exception is thrown outside the try, so it reaches the caller unchanged rather
		// than as BAD_OPERATION.
		if( ex != null ) throw ex;
		else return extract(rx.result().value(), JrealRetClass);
	}
	
	/**
	 * Builds an NVList from a Java method signature: one INOUT any per parameter, with an empty
	 * name and the type code from TypeCodefromJava.
	 */
	static org.omg.CORBA.NVList crea_lista_parametri(java.lang.reflect.Method m) {
		java.lang.Class[] p_class = m.getParameterTypes();
		org.omg.CORBA.NVList parm_list = _orb().create_list(p_class.length);
		for( int i=0; i<p_class.length; i++) {
			org.omg.CORBA.Any tempAny = _orb().create_any(); // è obbligatorio far l'any prima !!!
			tempAny.type(TypeCodefromJava(p_class[i]));
			parm_list.add_value("",tempAny,org.omg.CORBA.ARG_INOUT.value);
		}
		return parm_list;
	}
	
	/**
	 * The return type code comes from the same mapping used for parameters.
	 */
	static org.omg.CORBA.TypeCode crea_ritorno(java.lang.reflect.Method m) {
		java.lang.Class r_class = m.getReturnType();
		return TypeCodefromJava(r_class);
	}
	
	/* NOTA PER LA CREAZIONE DEGLI ESTRUCT IN IDL:
	 * VEDI TYPECODEFROMJAVA */
	
	static org.omg.CORBA.InterfaceDef create_interface_IDL(
	    java.lang.String intfName,
	    /* porta comoda x crearla automaticamente */
	    java.lang.reflect.Method[] jMethodList,
	    /* porta l'immagine (come java.lang.reflect.Method)
	     * dell'oggetto. */
	    org.omg.CORBA.Container parent
	    /* puntatore al padre nella gerarchia */
	    ) {
		
		// allaccio l'IR
		org.omg.CORBA.Repository repository =
		    org.omg.CORBA.RepositoryHelper.narrow(osagent.Directory.bind(_orb(), org.omg.CORBA.RepositoryHelper.id(), null, null, null));
		
		// Creates a non-abstract interface with no base interfaces inside parent, with id
		// IDL:Name:1.0. Parameter and return types are registered in the repository bound above,
		// not in parent.
		org.omg.CORBA.InterfaceDef intf =
		    parent.create_interface(
			"IDL:" + intfName + ":1.0",		/* id         */
			intfName,		/* nome       */
			"1.0",			/* versione   */
			false,			/* non astratta */
			new org.omg.CORBA.InterfaceDef[0]	/* eredità    */
		    );
		
		// Each Java method becomes one operation, with every parameter marked INOUT and left
		// unnamed.
		for (int i = 0; i< jMethodList.length; i++) {  /* operazione per operazione */
			java.lang.Class[] param_jClass = jMethodList[i].getParameterTypes();
			java.lang.Class[] exc_jClass = jMethodList[i].getExceptionTypes();
			java.lang.String nomemetodo = jMethodList[i].getName();
			java.lang.Class jTipoRitorno = jMethodList[i].getReturnType();
			
 			
			org.omg.CORBA.IDLType[] param_idl_class = new org.omg.CORBA.IDLType[param_jClass.length];
			org.omg.CORBA.ExceptionDef[] exc_idl_class = new org.omg.CORBA.ExceptionDef[exc_jClass.length];
			org.omg.CORBA.ParameterDescription[] lista_parametri_Description = new org.omg.CORBA.ParameterDescription[param_jClass.length];
			for (int j=0; j<param_jClass.length; j++) {
 				// The IDL type registers each parameter type, and its type code is reused in the
 				// parameter description.
 				param_idl_class[j] = IDLfromJava(param_jClass[j],repository);
 				lista_parametri_Description[j] = new org.omg.CORBA.ParameterDescription(
				"", /* qui va il nome del parametro. Non lo usiamo*/
				param_idl_class[j].type(), /* qui va il TypeCode */
				param_idl_class[j],/* qui va l'IDLType */
				org.omg.CORBA.ParameterMode.PARAM_INOUT);
			}
			// Each declared Java exception becomes a memberless repository exception definition.
			for (int j=0; j<exc_jClass.length; j++)
				exc_idl_class[j] = IDLfromJavaException(exc_jClass[j],repository);
			
			// A void return maps to the IDL void primitive through IDLfromJavaPrimitive.
			org.omg.CORBA.IDLType IDL_retValue = IDLfromJava(jTipoRitorno,repository);
			
 			// The operation id is built from interface and method name, e.g. method bar of Foo
 			// gives IDL:Foo/bar:1.0. It is a normal two-way operation with no context names.
 			intf.create_operation(
			"IDL:" + intfName + "/" + nomemetodo + ":1.0",
			/* id   */
			nomemetodo,	/* nome         */
			"1.0",			/* versione     */
			IDL_retValue, /* tipo di ritorno */
			org.omg.CORBA.OperationMode.OP_NORMAL,
			/* normale, rispetto ad oneway */
			lista_parametri_Description,  /* descrizione parametri */
			exc_idl_class,
			new java.lang.String[0] /* context */
		    );
		}
		return intf;
	}
	
	
	/**
	 * Turns a generic reference into an instance of the matching stub class. For type a.b.Foo it
	 * loads a.b._st_Foo and checks _is_a against IDL:a/b/Foo:1.0. It then instantiates the stub
	 * and gives it the remote object's delegate, so calls on the stub reach the same remote
	 * object. A null reference returns null, and any other failure becomes BAD_OPERATION.
	 */
	static java.lang.Object dynamic_narrow(org.omg.CORBA.Object remObject, java.lang.Class tipo) throws org.omg.CORBA.BAD_OPERATION {
		java.lang.Class Jtipo = null;
		java.lang.Object javaObject = null;
		try{ // dynamic narrow fare l'equivalente richiamo di NamingContextHelper.narrow
			// creazione del nome della classe dello stub a partire dai dati forniti
			if(remObject==null) return null;
			String stubName = tipo.getName();
			String stubNameEff = stubName.substring(stubName.lastIndexOf(".")+1);
			stubName = stubName.substring(0,stubName.lastIndexOf(".")+1)+"_st_"+stubNameEff;
		
			// creazione del typeCode per il rep ID
			String tmp1 = tipo.getName().replace('.','/');
			String tmp2 = "IDL:"+tmp1+":1.0";
			Jtipo = java.lang.Class.forName(stubName);
			if(remObject._is_a(tmp2) ) {
				javaObject = Jtipo.newInstance();
				((org.omg.CORBA.portable.ObjectImpl)javaObject)._set_delegate( 
					((org.omg.CORBA.portable.ObjectImpl)remObject)._get_delegate() );
				((org.omg.CORBA.portable.ObjectImpl)javaObject)._set_delegate( 
					((org.omg.CORBA.portable.ObjectImpl)remObject)._get_delegate() );
				return javaObject;
			} else {
				throw(new org.omg.CORBA.BAD_OPERATION());
			}
		} catch(Exception e) {
			throw(new org.omg.CORBA.BAD_OPERATION());
		}
	}
	
	/**
	 * Reports whether a stub class can be loaded by the bare name _st_ plus the simple class name,
	 * with no package prefix: a.b.Foo is looked up as _st_Foo.
	 */
	static boolean esiste_stub(java.lang.Class tipo)  { 
		java.lang.Class Jtipo = null;
		try{
			// creazione del nome della classe dello stub a partire dai dati forniti
			String stubName = tipo.getName();
			String stubNameEff = stubName.substring(stubName.lastIndexOf(".")+1);
			stubName = "_st_"+stubNameEff;
		
			// creazione del typeCode per il rep ID
			String tmp1 = tipo.getName().replace('.','/');
			String tmp2 = "IDL:"+tmp1+":1.0";
			Jtipo = java.lang.Class.forName(stubName);
			return true;
		} catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * Converts an any into a Java object of class tipo. Primitives, String and Any use the any's
	 * typed extractors. Arrays and all other types are decoded from an input stream over the any's
	 * contents, using the same layout that insert writes.
	 */
	static java.lang.Object extract(org.omg.CORBA.Any data,java.lang.Class tipo) throws org.omg.CORBA.BAD_OPERATION{
		if(tipo.isPrimitive()) return extractPrimitive(data,tipo.getName());
		if(tipo.getName().equals("java.lang.String"))
			return new java.lang.String(data.extract_string());
		if(tipo.getName().equals("org.omg.CORBA.Any") )
			return data.extract_any();
		// readArray receives the component type, so for int[][] it is passed int[] and itself
		// counts two dimensions.
		if(tipo.isArray()) return readArray(data.create_input_stream(),tipo.getComponentType());
		return read(data.create_input_stream(),tipo);
	}
	
	/**
	 * Returns the wrapper object for each primitive. An int comes from IDL long and a Java long
	 * from IDL long long.
	 */
	static java.lang.Object extractPrimitive(org.omg.CORBA.Any data,String name) throws org.omg.CORBA.BAD_OPERATION {
		if(name.equals("int")) return new java.lang.Integer(data.extract_long());
		if(name.equals("char")) return new java.lang.Character(data.extract_char());
		if(name.equals("short")) return new java.lang.Short(data.extract_short());
		// NB long occupa 64 bit qui e' previsto
		// non sono previsti: unsigned long -> long(32), unsigned short->short e
		// longlong che e' a 64 bit (come longlong di idl) e java.long -> longlong(64)
		if(name.equals("float")) return new java.lang.Float(data.extract_float());
		if(name.equals("byte")) return new java.lang.Byte(data.extract_octet());
		if(name.equals("double")) return new java.lang.Double(data.extract_double());
		if(name.equals("long")) return new java.lang.Long(data.extract_longlong());
		if(name.equals("boolean")) return  new java.lang.Boolean(data.extract_boolean());
		// void e' automaticamente escluso dall'evenire a questa call
		throw new org.omg.CORBA.BAD_OPERATION();  // cioè se non lo riconosce e' un errore
	}
	
	
	/**
	 * Resolves a single-component name, with an empty kind, in the root naming context obtained
	 * from the NameService initial reference. Any failure, including a name that is not bound,
	 * returns null instead of throwing.
	 */
	public static CORBAObject getCORBAObject (java.lang.String jName) {
		try{
			org.omg.CORBA.ORB tmpOrb =  _orb();
			org.omg.CORBA.Object objRef = tmpOrb.resolve_initial_references("NameService");
			if(objRef==null) return null;
			org.omg.CosNaming.NamingContext nC = org.omg.CosNaming.NamingContextHelper.narrow(objRef);
			if(nC==null) return null;
			org.omg.CosNaming.NameComponent[] nn = new org.omg.CosNaming.NameComponent[1];
			org.omg.CosNaming.NameComponent n = new org.omg.CosNaming.NameComponent(jName,""); 
			nn[0]=n;
			return new CORBAObjectImpl(nC.resolve(nn));
			}
		catch (Exception e) {
			return null;
			}
		}
	
	/**
	 * Fills an any whose type is already set, as in call. Simple kinds use typed inserters. Arrays
	 * and other types are marshalled into an output stream from the any, then read back with
	 * read_value under the any's own type code, so the any holds that encoding.
	 */
	static void insert(org.omg.CORBA.Any anyTemp,java.lang.Object obj,java.lang.Class JTipo) throws org.omg.CORBA.BAD_OPERATION, IllegalAccessException {
		// anyTemp.insert_xxx() => mediante API java si riesce ad affettuare un any.insert_anytypesia
		// useremo -> org.omg.CORBA.Any - Object
		if(JTipo.isPrimitive()) { insertPrimitive(anyTemp,obj,JTipo.getName()); return; }
		if(JTipo.getName().equals("java.lang.String"))
			{ anyTemp.insert_string((java.lang.String)obj); return; }
		if(JTipo.getName().equals("org.omg.CORBA.Any")) { anyTemp.insert_any((Any)obj); return; }

		// JTipo.getComponentType() is passed because writeArray expects the element class of the
		// outer array.
		if(JTipo.isArray()) {
			org.omg.CORBA.portable.OutputStream os = anyTemp.create_output_stream();
			writeArray(os,obj,JTipo.getComponentType());
			anyTemp.read_value(os.create_input_stream(),anyTemp.type());
			return;
		}
		org.omg.CORBA.portable.OutputStream os = anyTemp.create_output_stream();
		write(os,obj,JTipo);
		anyTemp.read_value(os.create_input_stream(),anyTemp.type());
	}
	
	
	/**
	 * obj must be the exact wrapper for name, e.g. Integer for int; a different wrapper fails with
	 * ClassCastException.
	 */
	static void insertPrimitive(org.omg.CORBA.Any any,Object obj,String name) throws org.omg.CORBA.BAD_OPERATION {
		if(name.equals("int")) { any.insert_long(((Integer)obj).intValue());  return; }
		if(name.equals("char")) { any.insert_char(((Character)obj).charValue());  return; }
		if(name.equals("short")) { any.insert_short(((Short)obj).shortValue());  return; }
		if(name.equals("float")) { any.insert_float(((Float)obj).floatValue()); return; }
		if(name.equals("byte")) { any.insert_octet(((Byte)obj).byteValue()); return; }
		if(name.equals("double")) { any.insert_double(((Double)obj).doubleValue()); return; }
		if(name.equals("long")) { any.insert_longlong(((Long)obj).longValue()); return; }
		if(name.equals("boolean")) { any.insert_boolean(((Boolean)obj).booleanValue()); return; }
		throw new org.omg.CORBA.BAD_OPERATION();
	}
	
	//test di un oggetto java di tipo corba
	static boolean isCORBAObject(java.lang.Class jClass) { // da usare durante la fase di creaz dell'IDL da java
		// verificare se deriva da org.omg.CORBA.Object ma non derivazioni
		if(jClass.getName().equals("org.omg.CORBA.Object")) return true;
		if(jClass.getName().equals("org.omg.CORBA.DynamicImplementation")) return true;

		java.lang.Class[] inter = jClass.getInterfaces();
		if(inter==null) return false;
		for(int i=0;i<inter.length; i++) {
			if(isCORBAObject(inter[i])) return true;
		}
		java.lang.Class papa = jClass.getSuperclass();
		if(papa==null) {
			return false;
		} else  return isCORBAObject(papa);
	}
	
	// test di una struttura java di tipo corba
	static boolean isStruct(java.lang.Class jClass) { // da usare durante la fase di creaz dell'IDL da java
		int modifiers = jClass.getModifiers();
		// min comune sottomultiplo delle struct
		// deve avere:
		//  tutti campi pubblici,
		//  classe pubblica
		//  classe final
		if(!java.lang.reflect.Modifier.isPublic(modifiers)) return false;
		if(!java.lang.reflect.Modifier.isFinal(modifiers)) return false;
		java.lang.reflect.Field[] f_list = jClass.getDeclaredFields();
		for(int i=0; i<f_list.length; i++ ) {
			if(!java.lang.reflect.Modifier.isPublic(f_list[i].getModifiers())  )
				return false;
		}
		return true;
	}
	
	/**
	 * Wraps a raw reference so it is marshalled as a generic object reference by write and
	 * TypeCodefromJava.
	 */
	public static CORBAObject newCORBAObjct(org.omg.CORBA.Object obj ) {
		return new CORBAObjectImpl(obj);
	}
	
	/**
	 * Decodes one value of class jClass in the same order write encodes it. A struct is read field
	 * by field, a CORBA interface as a reference narrowed to its stub when possible, and anything
	 * else as a value, which needs a CORBA_2_3 stream.
	 */
	static java.lang.Object read(org.omg.CORBA.portable.InputStream is,java.lang.Class jClass) throws org.omg.CORBA.BAD_OPERATION {
		if(jClass.isPrimitive()) return readPrimitive(is,jClass.getName());
		if(jClass.getName().equals("java.lang.String"))
			return is.read_string();
		if(jClass.getName().equals("org.omg.CORBA.Any"))
			return is.read_any();
		if(jClass.isArray()) return readArray(is,jClass.getComponentType());
		if(jClass.getName().equals("VelviMex.CORBAObject"))
			return new CORBAObjectImpl(is.read_Object());
		if(isCORBAObject(jClass)) {
			org.omg.CORBA.Object connectObj = is.read_Object();
			try {
				return dynamic_narrow(connectObj,jClass);
			} catch (org.omg.CORBA.BAD_OPERATION e) {
				return (java.lang.Object)connectObj;
			}
		}
		if(isStruct(jClass)) return readStruct(is,jClass);
		return ((org.omg.CORBA_2_3.portable.InputStream)is).read_value(); // estruct
	}
	
	/**
	 * JTipo is the array's component type. Example: for component int[] the loop finds dimensions
	 * 2 and element class int.
	 */
	static java.lang.Object readArray(org.omg.CORBA.portable.InputStream is,java.lang.Class JTipo) {
		int dimensions = 1;
		java.lang.Class ElementClass = JTipo;
		while( ElementClass.isArray() ) {
			dimensions++;
			ElementClass = ElementClass.getComponentType();
		}
		return _readArray(is,ElementClass, dimensions);
	}
	
	/**
	 * Mirrors writePrimitive, so each Java primitive is read with the same IDL kind it was written
	 * with.
	 */
	static java.lang.Object readPrimitive(org.omg.CORBA.portable.InputStream is,String name) throws org.omg.CORBA.BAD_OPERATION {
		if(name.equals("int")) return new java.lang.Integer(is.read_long());
		if(name.equals("char")) return new java.lang.Character(is.read_char());
		if(name.equals("short")) return new java.lang.Short(is.read_short());
		if(name.equals("long")) return new java.lang.Long(is.read_longlong());
		if(name.equals("float")) return  new java.lang.Float(is.read_float());
		if(name.equals("double")) return  new java.lang.Double(is.read_double());
		if(name.equals("byte")) return  new java.lang.Byte(is.read_octet());
		if(name.equals("boolean")) return  new java.lang.Boolean(is.read_boolean());
		// void e' automaticamente escluso dall'evenire a questa call
		throw new org.omg.CORBA.BAD_OPERATION();  // cioè se non lo riconosce e' un errore
	}

	/**
	 * Creates the struct with its no-argument constructor and sets each public field in getFields
	 * order. This is the order write uses, so both sides rely on the same class layout. Any
	 * reflection or decoding error becomes BAD_OPERATION.
	 */
	static java.lang.Object readStruct(org.omg.CORBA.portable.InputStream is,java.lang.Class JTipo) throws org.omg.CORBA.BAD_OPERATION{
		try {
			java.lang.Object obj = JTipo.newInstance();
			java.lang.Object temp = null;
			java.lang.reflect.Field[] elementi = JTipo.getFields();
			
			for(int i=0; i<elementi.length; i++) {
				if( elementi[i].getType().isPrimitive() ) temp = readPrimitive(is,elementi[i].getType().getName());
				if( elementi[i].getType().getName().equals("java.lang.String"))
					temp = is.read_string();
				if( elementi[i].getType().isArray()) temp = readArray(is,elementi[i].getType().getComponentType());
				// Exactly one of the branches above applies to each field, since this last test
				// excludes primitives, Strings and arrays.
				if( !elementi[i].getType().isPrimitive() && !elementi[i].getType().getName().equals("java.lang.String") && !elementi[i].getType().isArray() ) temp = read(is,elementi[i].getType());
				elementi[i].set(obj,temp);
			}
			return obj;
		} catch(Exception e) {
			throw (new org.omg.CORBA.BAD_OPERATION());
		}
	}

	/**
	 * Rewrites only struct type codes named EstructDef into empty value types; all other type
	 * codes are returned unchanged. Example: id IDL:a/b/Bar/EstructDef:1.0 gives struct_name
	 * a/b/Bar and class_name Bar, producing a value type with id IDL:a/b/Bar:1.0 and name Bar.
	 */
	static org.omg.CORBA.TypeCode testEstructDef(org.omg.CORBA.TypeCode tmp ) throws org.omg.CORBA.TypeCodePackage.BadKind {
		org.omg.CORBA.TypeCode retorno = tmp;
		if(tmp.kind().value()==org.omg.CORBA.TCKind._tk_struct) {
			String struct_name = tmp.id();
			int index = struct_name.lastIndexOf("/");
			if(index>0) {
				struct_name = struct_name.substring(4,index); // salta il prefisso "IDL:"
				String tc_name = tmp.name();
				if(tc_name.equals("EstructDef")) {
					String class_name = struct_name.substring(struct_name.lastIndexOf("/")+1);
					
					retorno =  _orb().create_value_tc("IDL:"+struct_name+":1.0",class_name,org.omg.CORBA.VM_NONE.value,null,new org.omg.CORBA.ValueMember[0]);
				}
			}
		}
		return retorno;
	}
	
	//test tra un tipo destinazione e uno sorgente
	static boolean type_control(
			java.lang.Class dest,
			java.lang.Class source) throws org.omg.CORBA.TypeCodePackage.BadKind {
		// A primitive destination accepts only its own wrapper class, e.g. int accepts Integer but
		// not Short. A primitive with no branch here, such as char, raises BadKind. A reference
		// destination accepts any assignable class, so subclasses pass.
		try {
			if( dest.isPrimitive() ) {
				if( dest.equals(java.lang.Integer.TYPE) ) return source.equals(java.lang.Class.forName("java.lang.Integer"));
				if( dest.equals(java.lang.Byte.TYPE) ) return source.equals(java.lang.Class.forName("java.lang.Byte"));
				if( dest.equals(java.lang.Short.TYPE) ) return source.equals(java.lang.Class.forName("java.lang.Short"));
				if( dest.equals(java.lang.Long.TYPE) ) return source.equals(java.lang.Class.forName("java.lang.Long"));
				if( dest.equals(java.lang.Float.TYPE) ) 
					{ return source.equals(java.lang.Class.forName("java.lang.Float"));}
				if( dest.equals(java.lang.Double.TYPE) ) return source.equals(java.lang.Class.forName("java.lang.Double"));
				if( dest.equals(java.lang.Boolean.TYPE) ) return source.equals(java.lang.Class.forName("java.lang.Boolean"));
				if( dest.equals(java.lang.Void.TYPE) ) return source.equals(java.lang.Class.forName("java.lang.Void"));
				throw (new org.omg.CORBA.TypeCodePackage.BadKind());
			}
			else return dest.isAssignableFrom(source);
		} catch(java.lang.Exception e) {
			throw (new org.omg.CORBA.TypeCodePackage.BadKind());
		}
	}
			
			/**
			 * Encodes obj as class JTipo in the order read decodes it. A CORBAObject writes its
			 * underlying reference, and a struct writes each public field recursively in getFields
			 * order. Any other object is written as a value and must be Serializable, with a
			 * CORBA_2_3 stream.
			 */
			static void write(org.omg.CORBA.portable.OutputStream os,Object obj,Class JTipo) throws IllegalAccessException {
				if(JTipo.isPrimitive()) { writePrimitive(os,obj,JTipo.getName()); return; }
				if(JTipo.getName().equals("java.lang.String")) { os.write_string((java.lang.String)obj); return; }
				if(JTipo.getName().equals("org.omg.CORBA.Any")) { os.write_any((org.omg.CORBA.Any)obj); return; }
				if(JTipo.getName().equals("VelviMex.CORBAObject")) {os.write_Object(((CORBAObject)obj).getObject()); return;}
				if(JTipo.isArray()) { writeArray(os,obj,JTipo.getComponentType()); return; } 
				if(isCORBAObject(JTipo)) { os.write_Object((org.omg.CORBA.Object)obj); return; }
				if(isStruct(JTipo)) {
					Field[] f_list = JTipo.getFields();
					for(int i=0; i<f_list.length; i++) {
						write(os,f_list[i].get(obj),f_list[i].getType());
					}
					return;
				}
				// else estruct
				((org.omg.CORBA_2_3.portable.OutputStream)os).write_value((java.io.Serializable)obj); // estruct
			}
				
				
				/**
				 * Writes an array with JTipo as its component type: first the length as an IDL
				 * long, then the elements, with each nested array carrying its own length.
				 * Example: int[][] {{1,2},{3}} writes 2, then 2,1,2, then 1,3.
				 */
				static void writeArray(org.omg.CORBA.portable.OutputStream os,Object obj,Class JTipo) throws IllegalAccessException {
					if(JTipo.isPrimitive()) {
						if(JTipo.getName().equals("int")) {
							int[] tmp = (int[])obj;
							int length = tmp.length;
							os.write_long(length);
							for(int i=0; i<length; i++) {
								os.write_long(tmp[i]);
							}
							return;
						}
						if(JTipo.getName().equals("char")) {
							char[] tmp = (char[])obj;
							int length = tmp.length;
							os.write_long(length);
							for(int i=0; i<length; i++) {
								os.write_char(tmp[i]);
							}
							return;
						}
						if(JTipo.getName().equals("short")) {
							short[] tmp = (short[])obj;
							int length = tmp.length;
							os.write_long(length);
							for(int i=0; i<length; i++) {
								os.write_short(tmp[i]);
							}
							return;
						}
						if(JTipo.getName().equals("long")) {
							long[] tmp = (long[])obj;
							int length = tmp.length;
							os.write_long(length);
							for(int i=0; i<length; i++) {
								os.write_longlong(tmp[i]);
							}
							return;
						}
						if(JTipo.getName().equals("float")) {
							float[] tmp = (float[])obj;
							int length = tmp.length;
							os.write_long(length);
							for(int i=0; i<length; i++) {
								os.write_float(tmp[i]);
							}
							return;
						}
						if(JTipo.getName().equals("double")) {
							double[] tmp = (double[])obj;
							int length = tmp.length;
							os.write_long(length);
							for(int i=0; i<length; i++) {
								os.write_double(tmp[i]);
							}
							return;
						}
						if(JTipo.getName().equals("byte")) {
							byte[] array = (byte[])obj;
							int length = array.length;
							os.write_long(length);
							for(int i=0; i<length; i++) {
								os.write_octet(array[i]);
							}
							return;
						}
					}
		
					// Arrays of arrays are treated as Object[] and recurse with one level less.
					if(JTipo.isArray()) {
						// qui mi trovo con un array di array
						java.lang.Object[] array = (java.lang.Object[])obj;
						int length = array.length;
						os.write_long(length);
						for(int i=0; i<length; i++) {
							writeArray(os,array[i],JTipo.getComponentType());
						}
						return;
					}
					if(JTipo.getName().equals("java.lang.String")) {
						String[] list = (String[])obj;
						int length = list.length;
						os.write_long(length);
						for(int i=0; i<length; i++) {
							os.write_string(list[i]);
						}
						return;
					}
					// Boolean arrays are handled here, after the primitive block, which has no
					// boolean branch.
					if(JTipo.getName().equals("boolean")) {
						boolean[] tmp = (boolean[])obj;
						int length = tmp.length;
						os.write_long(length);
						for(int i=0; i<length; i++) {
							os.write_boolean(tmp[i]);
						}
						return;
					}
					// Primitive, String or array component types that matched nothing above write
					// nothing at all, not even a length.
					if(JTipo.isPrimitive()||JTipo.getName().equals("java.lang.String")||JTipo.isArray()) return;
					// Remaining component types are written as Object[], each element through
					// write, mirroring the per-element read in _readArray.
					java.lang.Object[] array = (java.lang.Object[])obj;
					int length = array.length;
					os.write_long(length);
					for(int i=0; i<length; i++) {
						write(os,array[i],JTipo);
					}
					return;
				}
				
				
				/**
				 * Uses the same IDL kinds as readPrimitive. obj must be the exact wrapper for
				 * name, and an unknown name throws BAD_OPERATION.
				 */
				static void writePrimitive(org.omg.CORBA.portable.OutputStream os,Object obj,String name) throws org.omg.CORBA.BAD_OPERATION {
					if(name.equals("int")) { os.write_long(((Integer)obj).intValue());  return; }
					if(name.equals("char")) { os.write_char(((Character)obj).charValue());  return; }
					if(name.equals("short")) { os.write_short(((Short)obj).shortValue());  return; }
					if(name.equals("float")) { os.write_float(((Float)obj).floatValue()); return; }
					if(name.equals("byte")) { os.write_octet(((Byte)obj).byteValue()); return; }
					if(name.equals("double")) { os.write_double(((Double)obj).doubleValue()); return; }
					if(name.equals("long")) { os.write_longlong(((Long)obj).longValue()); return; }
					if(name.equals("boolean")) { os.write_boolean(((Boolean)obj).booleanValue()); return; }
					throw new org.omg.CORBA.BAD_OPERATION();
				}
				}
