/*
 * SOMA agent whose run, like main, only constructs a Monitor1N and returns.
 */
import SOMA.agent.Agent;

public class NetMonitor extends Agent {
	public NetMonitor() {
	}

	public static void main(String argument[]) {
		new Monitor1N();

	}
	public void run(){
		new Monitor1N();
	}
}
