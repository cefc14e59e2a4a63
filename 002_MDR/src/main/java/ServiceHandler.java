/**
 * Callbacks a running service uses on its server: managers, address pool, registration, logging.
 */
interface ServiceHandler{
	
	public BandwidthManager getBandwidthManager();
	
	public CacheManager getCacheManager();
	
	public Address getAddress();
	
	public void reinsertAddress(Address a);
	
	public void addService(ServiceInformation ss);
	public void removeService(ServiceInformation ss);
	
	public void message(String s);
}
