package MeltaRex;

import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;

import java.io.Serializable;

public class DrivePlan extends BasicTour implements Serializable {
  /**
   * Ports and versions are indexed in parallel with steps, one entry for each destination.
   */
  int[] snmpPorts = null;
  int[] versions = null;
  
  public DrivePlan(AgentID id, PlaceID[] todos, int[] ports,
      int[] vsrs, boolean debug) {
    super(id, todos, debug);
    snmpPorts = ports;
    versions = vsrs;
  }

  public int[] getPorts() { return snmpPorts; }

  public int[] getVersions() { return versions; }

  /** Step i's place, port and version, each into the first slot of its array. */
  public void getAll(int i, PlaceID[] target, int[] r1, int[] r2) {
	  
	target[0] = steps[i];
	r1[0] = snmpPorts[i];
	r2[0] = versions[i];
	  
  }
}
