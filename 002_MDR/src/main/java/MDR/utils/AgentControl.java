package MDR.utils;

/**
 * Lifecycle contract for an agent: monitor it, or stop it.
 */
public interface AgentControl {

 /**
  *Monitors the agent
  */
 void monitor();

 /**
  *Stops the agent
  */
 void quit();
}
