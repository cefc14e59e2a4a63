/*
 * Operations a connection handler calls to serve client commands, plus logging.
 */
import java.util.Vector;

interface ServiceProvider{
	public Vector getList();
	public StreamInfo getService(GetCommand gc) throws Exception;
	
	public void message(String str);
	
	public void play(Address sessionAddress) throws Exception;
	public void stop(Address sessionAddress) throws Exception;
	
	public StreamInfo adapt (AdaptCommand ac) throws Exception;
}
