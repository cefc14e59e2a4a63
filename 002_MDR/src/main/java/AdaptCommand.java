/**
 * A Command carrying an address, a QoS and a type code such as SCALE_UP (1) or SCALE_DOWN (2).
 */
public class AdaptCommand extends Command
{
	static int SCALE_UP=1;
	static int SCALE_DOWN=2;

	int type;
	Address addr;
	QoS qos;
	
	public AdaptCommand(Address _addr, int _type,QoS _qos)
	{
		type=_type;
		addr=_addr;
		qos=_qos;
	}
}
