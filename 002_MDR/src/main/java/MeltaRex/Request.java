/*
 * Serializable pair of an agent name and its DrivePlan, set by the constructor.
 */
package MeltaRex;

public class Request implements java.io.Serializable {
  public String agentName;
  public DrivePlan agentInfo;
  public Request(String name, DrivePlan info) {
    this.agentName = name;
    this.agentInfo = info;
  }
}
