/*
 * Holds a fixed set of weights, seven doubles and one int, which the constructor copies from its
 * arguments in order and which are serialized with the object.
 */
import java.io.Serializable;

/**
 * The weights a QoSProcessor negotiates with; they travel with it.
 */
public class QoSWeights implements Serializable {
	double wConvergence, wSatisfaction, wOverhead, wComputation, wComm, wExecution;
	/**
	 * The one integer weight; no range check is made on it.
	 */
	int wMaxTime;
	double wLoadVariance;

	public QoSWeights(double wConvergence, double wSatisfaction, double wOverhead,
			double wComputation, double wComm, double wExecution, int wMaxTime,
			double wLoadVariance) {
		this.wConvergence = wConvergence;
		this.wSatisfaction = wSatisfaction;
		this.wOverhead = wOverhead;
		this.wComputation = wComputation;
		this.wComm = wComm;
		this.wExecution = wExecution;
		this.wMaxTime = wMaxTime;
		this.wLoadVariance = wLoadVariance;
	}
}
