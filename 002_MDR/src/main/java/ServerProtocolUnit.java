/*
 * Serves one client connection: it reads a single Command from the socket, dispatches on its type
 * to the ServiceProvider, writes back one answer and closes. A LIST gets the presentation Vector
 * itself, while GET, PLAY, STOP and ADAPT get an OKReply on success or a Reply holding the
 * exception message. Each step is logged through the provider.
 */
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

class ServerProtocolUnit implements Runnable{

	ServiceProvider SP;
	Socket sock;
	
	ObjectInputStream inps;
	ObjectOutputStream outs;

	public ServerProtocolUnit(Socket s, ServiceProvider SP){
		this.SP = SP;
		sock = s;

		try{
		// The output stream is opened first because the ObjectInputStream constructor blocks until
		// it reads the peer's stream header; if both ends opened input first, each would wait
		// forever.
		outs =new ObjectOutputStream(sock.getOutputStream());
		inps = new ObjectInputStream(sock.getInputStream());
		// only the commands and what they carry are read from the network
		inps.setObjectInputFilter(java.io.ObjectInputFilter.Config.createFilter(
			"Command;ListCommand;GetCommand;PlayCommand;StopCommand;AdaptCommand;Address;QoS;QoSProcessor;BestService;QoSWeights;MovieQoSWeights;!*"));
		} catch (Exception e) {
		// A setup failure is only logged; the constructor still returns normally.
		SP.message("ERRORE CRITICO:\n"+e.getMessage());
		}
	}
	
	public void run(){
		try{
		SP.message("WAITING FOR COMMAND");
		// The filter set in the constructor rejects any class outside the listed ones during this
		// read, which then throws and is logged below.
		Command cmd = (Command) inps.readObject();
		SP.message("PROCESSING");
		if (cmd instanceof ListCommand) sendList((ListCommand) cmd);
		else if (cmd instanceof GetCommand) doGet((GetCommand) cmd);
		else if (cmd instanceof PlayCommand) doPlay((PlayCommand) cmd);
		else if (cmd instanceof StopCommand) doStop((StopCommand) cmd);
		else if (cmd instanceof AdaptCommand) doAdapt((AdaptCommand) cmd);
		else SP.message("UNKNOWN COMMAND");
		inps.close();
		outs.close();
		sock.close();
		}catch(Exception e){ SP.message("ERRORE CRITICO: "+e.getMessage()); }
		finally{
		// Closes the socket again in finally so it is released even when reading or dispatch
		// throws.
		try{ sock.close(); }catch(Exception e){ }
		}
	}

	void sendList(ListCommand lc) throws Exception{
		SP.message("ESEGUO LIST");
		// The list goes out bare, without the Reply wrapper the other commands use.
		outs.writeObject(SP.getList());
		outs.flush();
            
	}
	void doGet(GetCommand gc) throws Exception {
		SP.message("ESEGUO GET");
		Reply r;
		try {
			StreamInfo rs = SP.getService(gc);
			r = new OKReply(rs);
			SP.message("SERVIZIO AVVIATO");
		} catch (Exception e) {
			SP.message("ECCEZIONE NELLA GETSERVICE "+e.getMessage());
			r = new Reply(e.getMessage());
		}
		outs.writeObject(r);
		outs.flush();
	}
	
	void doPlay(PlayCommand pc) throws Exception {
		SP.message("ESEGUO PLAY");
		Reply r;
		try {
			SP.play(pc.session);
			r = new OKReply(pc.session);
			SP.message("PLAY AVVIATO");
		} catch (Exception e) {
			SP.message("ECCEZIONE NELLA PLAY "+e.getMessage());
			r = new Reply(e.getMessage());
		}
		outs.writeObject(r);
		outs.flush();
	}
	
	void doStop(StopCommand sc) throws Exception {
		SP.message("ESEGUO STOP");
		Reply r;
		try {
			SP.stop(sc.session);
			r = new OKReply(sc.session);
			SP.message("STOP ESEGUITO");
		} catch (Exception e) {
			SP.message("ECCEZIONE NELLA STOP "+e.getMessage());
			r = new Reply(e.getMessage());
		}
		outs.writeObject(r);
		outs.flush();
	}

	void doAdapt(AdaptCommand ac) throws Exception {
	
	
		SP.message("ESEGUO ADAPT");
		SP.message("   Type ="+ac.type);
		SP.message("   QoS  ="+ac.qos);
		Reply r;
		try {
			// A null from adapt for an unknown session still goes out wrapped in an OKReply.
			StreamInfo si = SP.adapt(ac);
			r = new OKReply(si);
			SP.message("ADATTAMENTO EFFETTUATO");
		} catch (Exception e) {
			SP.message("ECCEZIONE NELLA ADAPT "+e.getMessage());
			r = new Reply(e.getMessage());
		}
		
		outs.writeObject(r);			
		outs.flush();
	}
}
