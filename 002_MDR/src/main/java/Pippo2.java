public class Pippo2 {
	/**
	 * Loops ten times without doing anything, then returns 0 whatever its arguments.
	 */
	public int Somma(int a, int b){
		int i=0;
		for(i=0;i<10;i++){
			//aspetta:-)
		}
		return 0;
	}
}
