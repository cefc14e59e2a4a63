/*
 * Sends three messages in turn to the agent whose ID number is one below its own at the same home:
 * a repository "registra" command with a "prova" data model descriptor, then a GenericCommand,
 * then a ControlCommand "esci" that carries a ticket from a TicketGenerator. No reply is read, and
 * a line is printed before each send.
 */
import MDR.repository.DataModelDescriptor;
import MDR.repository.RepositoryCommand;
import MDR.utils.ControlCommand;
import MDR.utils.GenericCommand;
import MDR.utils.TicketGenerator;

import SOMA.agent.Agent;
import SOMA.agent.Message;
import SOMA.naming.AgentID;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SenderAgent extends Agent {
	Message msg,msg1,msg2,msg3;
	BufferedReader keyboard;
	String data=null;
	AgentID receiver;
	ControlCommand concom;
	GenericCommand gencom;
	RepositoryCommand repcom;
	DataModelDescriptor DMD;
	TicketGenerator TickGen=new TicketGenerator();

	public SenderAgent () {
		this.keyboard = new BufferedReader(new InputStreamReader(System.in));
		}

	public void run () {
		// Sender è l'agente N, il receiver N-1
		AgentID receiver = new AgentID(getID().getHome(),getID().ID-1);
		System.out.println("SenderAgent pronto");
		// istanzio un controlcommand e lo spedisco
		ControlCommand concom = new ControlCommand("esci");
		concom.setTicket(TickGen.next());
		DataModelDescriptor DMD =new DataModelDescriptor("prova");
		RepositoryCommand repcom= new RepositoryCommand("registra", DMD, new String("provastring"));
		GenericCommand gencom = new GenericCommand();
		Message msg1 = new Message( repcom, getID(), receiver);
		if(msg1.message instanceof RepositoryCommand) System.out.println("SA1: spedito RepositoryCommand");
		super.agentSystem.sendMessage(msg1);
		Message msg2 = new Message( gencom, getID(), receiver);
		if(msg2.message instanceof GenericCommand) System.out.println("SA2: spedito GenericCommand");
		super.agentSystem.sendMessage(msg2);
		Message msg = new Message( concom, getID(), receiver);

		if(msg.message instanceof ControlCommand) System.out.println("SA3: spedito un ControlCommand");
		// The control command goes last, after the repository and generic commands.
		super.agentSystem.sendMessage(msg);
		System.out.println("SA: lavoro finito");
		}

} // chiude SenderAgent
