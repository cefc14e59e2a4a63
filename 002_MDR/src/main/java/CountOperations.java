/**
 * Operations of the IDL interface Count: a counter kept by its server.
 */
public interface CountOperations {
	int getsum();
	int increment();
	void setsum(int has_sum);
}
