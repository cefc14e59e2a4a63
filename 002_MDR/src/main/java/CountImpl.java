/**
 * Servant of Count: the sum starts at 0 and each increment adds one.
 */
public class CountImpl extends _CountImplBase {

	private int sum = 0;

	public synchronized int getsum() {
		return sum;
	}

	public synchronized int increment() {
		return ++sum;
	}

	public synchronized void setsum(int has_sum) {
		sum = has_sum;
	}
}
