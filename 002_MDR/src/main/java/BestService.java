/*
 * A QoSProcessor whose adaptTo passes the available amount straight to the inherited bestService.
 */
import java.io.Serializable;

public class BestService extends QoSProcessor implements Serializable
{
	public BestService(QoS _from, QoS _to,QoSWeights _weights)
	{
		super(_from,_to,_weights);
	}

	public QoS adaptTo(int available)
	{
		return bestService(available);
	}
}
