import java.io.Serializable;

/**
 * Negotiates a QoS between the lowest one a client accepts and the highest one it wants. A QoS
 * is rated by how far each of its values (frame rate, width, height, compression) lies from the
 * lower bound towards the upper bound. It travels with the GetCommand to the server.
 */
public abstract class QoSProcessor implements Serializable {
	// steps tried between the bounds for each value
	static int STEPS = 10;

	QoS lowerBound, upperBound;
	QoSWeights weights;

	public QoSProcessor(QoS lowerBound, QoS upperBound, QoSWeights weights) {
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.weights = weights;
	}

	/**
	 * Below 0 when a value of q is under the lower bound (by the largest shortfall, as a fraction
	 * of the bound); else from 0 (all at the lower bound) to 1 (all at the upper bound or above).
	 */
	public double fits(QoS q) {
		double[] v = values(q), lo = values(lowerBound), up = values(upperBound);
		double shortfall = 0, sum = 0;
		for (int i = 0; i < v.length; i++) {
			if (v[i] < lo[i])
				shortfall = Math.min(shortfall, (v[i] - lo[i]) / lo[i]);
			else
				sum += up[i] > lo[i] ? Math.min(1, (v[i] - lo[i]) / (up[i] - lo[i])) : 1;
		}
		return shortfall < 0 ? shortfall : sum / v.length;
	}

	/** No more than q can be given: the upper bound is cut down to it. */
	public void limit(QoS q) {
		upperBound = new QoS(upperBound);
		upperBound.clip(q);
	}

	/**
	 * The best rated QoS between the bounds that needs no more than the given bandwidth (the
	 * larger one of equal rating), or null if none does.
	 */
	public QoS bestService(int bandwidth) {
		return best(upperBound, bandwidth);
	}

	private QoS best(QoS upper, int bandwidth) {
		QoS best = null;
		double bestFit = 0;
		for (int f = 0; f <= STEPS; f++)
			for (int s = 0; s <= STEPS; s++)
				for (int c = 0; c <= STEPS; c++) {
					QoS q = new QoS(step(lowerBound.frameRate, upper.frameRate, f),
							(int) step(lowerBound.width, upper.width, s),
							(int) step(lowerBound.height, upper.height, s),
							step(lowerBound.compression, upper.compression, c));
					if (q.getRequestedBandwidth() > bandwidth) continue;
					double fit = fits(q);
					if (best == null || fit > bestFit || (fit == bestFit
							&& q.getRequestedBandwidth() > best.getRequestedBandwidth())) {
						best = q;
						bestFit = fit;
					}
				}
		return best;
	}

	/** The QoS to use with the given bandwidth, or null if none can be given. */
	public abstract QoS adaptTo(int available);

	/**
	 * Null while the losses (fraction of packets) and the jitter (RTP timestamp units of the
	 * 90 kHz video clock) stay within the weights' wLoadVariance and wMaxTime (ms). Else a lower
	 * QoS, none of its values above current: the best one in the bandwidth of current cut by the
	 * fraction lost, or by wOverhead at least; the lower bound if none fits there; null if
	 * current is already at the lower bound.
	 */
	public QoS monitor(QoS current, double fractionLost, long jitter) {
		if (fractionLost <= weights.wLoadVariance && jitter / 90.0 <= weights.wMaxTime)
			return null;
		double cut = Math.max(fractionLost, weights.wOverhead);
		QoS upper = new QoS(upperBound);
		upper.clip(current);
		QoS q = best(upper, (int) (current.getRequestedBandwidth() * (1 - cut)));
		if (q != null) return q;
		if (current.getRequestedBandwidth() > lowerBound.getRequestedBandwidth())
			return new QoS(lowerBound);
		return null;
	}

	private static double[] values(QoS q) {
		return new double[] { q.frameRate, q.width, q.height, q.compression };
	}

	private static double step(double from, double to, int i) {
		return from + (to - from) * i / STEPS;
	}
}
