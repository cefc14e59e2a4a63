/*
 * SOMA agent whose run, like main, only constructs a Monitor1P and returns.
 */
import SOMA.agent.Agent;

public class ProcMonitor extends Agent {
	public ProcMonitor() {
	}


	public static void main(String argument[]) {
		new Monitor1P();
	}
	public void run(){
		new Monitor1P();
	}
}
