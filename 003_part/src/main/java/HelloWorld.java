/*
 * Agent whose run prints one greeting line to the agent system's output.
 */
import SOMA.agent.Agent;

public class HelloWorld
	extends Agent
{
	public void run()
	{ 
		agentSystem.getOut().println("Hello World!!!");
	}
}
