/**
 * Pairs a QoS with an Address, both set at construction.
 */
public class ServerInfo{
	QoS qos;
	Address address;
	public ServerInfo(QoS q, Address a){
		qos = q;
		address = a;
	}
}
