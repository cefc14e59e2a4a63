/**
 * A composite value that is not an IDL struct (its fields are private): it travels as a
 * serialized Java object (estruct).
 */
public class Composta1 implements java.io.Serializable {

	private String nome = "Composta1";
	private int[] valori = {1, 2, 3};

	public String toString() {
		return "Composta1 " + nome + " " + java.util.Arrays.toString(valori);
	}
}
