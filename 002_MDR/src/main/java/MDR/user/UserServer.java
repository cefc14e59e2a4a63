/*
 * Accepts client connections on a port and hands each socket to a new UserThread that shares the
 * one UserManager. quit closes the listening socket, which makes the blocked accept throw and ends
 * run through the catch.
 */
package MDR.user;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class UserServer extends Thread
{
	int port;
	UserManager manager;
	boolean exit=false;
	ServerSocket waitSock;
	ArrayList users;
	
	public UserServer(int port,UserManager manager)
	{
		this.port=port;
		this.manager=manager;
	}
	
	public void quit()
	{
		try
		{
			waitSock.close();
		}catch(IOException e){};
		exit=true;
	}
	
	public void run()
	{
		try
		{
			waitSock = new ServerSocket(port);
			while(!exit)
			{
				System.out.println("Attendo nuovo cliente");
				Socket sock = waitSock.accept();
				System.out.println("Nuovo client");
				UserThread newUser = new UserThread(sock,manager);
				newUser.start();
			}
		}catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
