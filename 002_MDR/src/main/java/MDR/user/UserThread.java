/*
 * Serves one client over a serialized-object protocol: two login strings, then a loop of
 * UserCommand objects dispatched by type. State carries across commands: changeModel selects the
 * model and profile, and updateprofile fetches the interface used by subscribe, unsubscribe and
 * getresult. Any I/O, class or runtime error closes the connection. The user is deregistered on
 * exit only if login succeeded.
 */
package MDR.user;

import MDR.datamodel.DataModel;
import MDR.language.LanguageCommand;
import MDR.utils.Ticket;

import SOMA.naming.AgentID;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

public class UserThread extends Thread
{
	Socket sock;
	UserManager userManager;
	ObjectInputStream istream;
	ObjectOutputStream ostream;
	String modelName=null;
	DataModel model=null;
	boolean exit=false;
	AgentID profile=null;
	UserInteractInterface interf;
	private boolean authenticated=false;
	
	public UserThread(Socket sock,UserManager userManager)
	{
		this.sock=sock;
		this.userManager=userManager;
	}
	
	/**
	 * Releases the profile whenever the connection ends, even if closing the streams failed.
	 */
	void quit()
	{
		try
		{
			ostream.close();
			istream.close();
			sock.close();
			System.out.println("Perso cliente");
		}catch(IOException e){}
		exit=true;
		if(profile != null)
			userManager.quitProfile(profile);
	}
	
	public void run()
	{
		String userName=null;
		try
		{
			InputStream is = sock.getInputStream();
			istream=new ObjectInputStream(is)
			{
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException
				{
					// Strings are serialized without a class descriptor, so the user name and
					// password can still be read. Any other object before login is rejected here,
					// before its class is resolved.
					if(!authenticated)
						throw new InvalidClassException(desc.getName(),"object not expected before login");
					return super.resolveClass(desc);
				}
				
				protected Class resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException
				{
					if(!authenticated)
						throw new InvalidClassException("proxy","object not expected before login");
					return super.resolveProxyClass(interfaces);
				}
			};
			OutputStream os = sock.getOutputStream();
			ostream=new ObjectOutputStream(os);
			// A non-String fails the cast with ClassCastException, which the RuntimeException
			// handler below turns into quit.
			userName = (String)istream.readObject();
			String passwd = (String)istream.readObject();
			System.out.println("Ricevuti dati di autenticazione");
			// On failure the client gets the string Error. removeUser is not called, because
			// authenticated is still false.
			if(! userManager.verifyUser(userName,passwd))
			{
				ostream.writeObject("Error");
				ostream.flush();
				System.out.println("Errore");
				quit();
				return;
			}
			authenticated=true;
			userManager.addUser(userName);
			ostream.writeObject("Ok");
			ostream.flush();
			System.out.println("Ok");
			while(!exit)
			{
				// Unrecognized command types are ignored and get no reply.
				UserCommand command= (UserCommand)istream.readObject();
				if(command.getType().equals("quit"))
				{
					System.out.println("Ricevuto quit");
					quit();
				}
				else if(command.getType().equals("changeModel"))
				{
					modelName = (String)command.getParameter();
					model = userManager.getModel(modelName);
					// The client receives two objects for this command: the model, then the
					// profile's query list.
					ostream.writeObject(model);
					ostream.flush();
					// The old profile is released before one is looked up for the new model. If
					// none exists, one is created with the login password.
					if(profile!=null)
						userManager.quitProfile(profile);
					profile = userManager.getProfile(userName,modelName);
					if(profile==null)
					{
						System.out.println("Nuovo profilo");
						profile = userManager.createNewProfile(userName,passwd,modelName);
						System.out.println("Nuovo profilo creato");
					}
					else
						System.out.println("Ho trovato un profilo esistente");
					ArrayList queries = userManager.getQueries(profile);
					ostream.writeObject(queries);
					ostream.flush();
				}
				else if(command.getType().equals("getModels"))
				{
					ostream.writeObject(userManager.getModels());
					ostream.flush();
				}
				else if(command.getType().equals("query"))
				{
					LanguageCommand query = (LanguageCommand)command.getParameter();
					Object result = userManager.doQuery(modelName,query,userName,passwd);
					ostream.writeObject(result);
					ostream.flush();
				}
				else
					if(command.getType().equals("updateprofile"))
				{
					System.out.println("Aggiorno profilo");
					// Sends no reply. interf is set only here, so subscribe, unsubscribe and
					// getresult before this command throw NullPointerException and end the
					// connection.
					userManager.selectResults(profile,(ArrayList)command.getParameter());
					interf = userManager.getInterface(profile);
				}
				else
					if(command.getType().equals("subscribe"))
				{
					Object[] parameters = (Object[])command.getParameter();
					LanguageCommand query = (LanguageCommand)parameters[0];
					// The parameter must be {LanguageCommand, Long}. Any other shape raises a
					// runtime exception that closes the connection.
					long valid = ((Long)parameters[1]).longValue();
					interf.addQuery(query,valid);
				}
				else if(command.getType().equals("unsubscribe"))
				{
					Ticket tkt = (Ticket)command.getParameter();
					interf.removeQuery(tkt);
				}
				else if(command.getType().equals("getresult"))
				{
					Ticket tkt = (Ticket)command.getParameter();
					QueryState qs = interf.getResult(tkt);
					ostream.writeObject(qs);
					ostream.flush();
				}
			}
		}catch(IOException e){quit();}
		catch(ClassNotFoundException e){quit();}
		catch(RuntimeException e){quit();}
		finally
		{
			// userName is non-null here whenever authenticated is true, because the flag is set
			// only after the name is read.
			if(authenticated)
				userManager.removeUser(userName);
		}
	}
}
