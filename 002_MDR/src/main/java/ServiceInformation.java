/**
 * A running stream session: its QoS, address, playback control and adaptation.
 */
interface ServiceInformation{
	public QoS getServiceQoS();
	public Address getServiceAddress();
	
	public void play();
	public void stop();
	
	public StreamInfo adapt(AdaptCommand ac);
}
