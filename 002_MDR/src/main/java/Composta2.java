/**
 * The IDL struct Composta2 { string nome; long valore; }.
 */
public final class Composta2 {

	public String nome = "Composta2";
	public int valore = 2;

	public String toString() {
		return "Composta2 " + nome + " " + valore;
	}
}
