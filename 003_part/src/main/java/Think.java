/*
 * Agent that prints a start line, waits about a minute, then prints a done line.
 */
import SOMA.agent.Agent;

/**
 * Simple agent that waits one minute and exits.
 */
public class Think
	extends Agent
{
	public void run()
	{
		agentSystem.getOut().println("<<<<<<<<<<<<<<<<" + this.getID().toString() + " THINKING FOR 1 MINUTE...");
		synchronized( this)
		{
			try
			{
				// wait needs this agent's monitor, hence the synchronized block; a notify on this
				// agent ends the wait early.
				wait( 1000*60 );
			}
			catch ( InterruptedException e )
			{
				e.printStackTrace( agentSystem.getOut());
			}
		}
		agentSystem.getOut().println("<<<<<<<<<<<<<<<<" + this.getID().toString() + " DONE!!!");
	}
}
