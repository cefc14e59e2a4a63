/*
 * Interactive agent that shows an AWT window with menus for moving between places, going idle,
 * reading and sending messages, and inspecting or administering the current place. run sets up
 * state once and calls StartMethod, the method also named in every go and idle call. StartMethod
 * rebuilds the transient window, records the place, then blocks on ExitSemaphore. Each menu click
 * is handled on a new thread. The go, idle and exit actions, the window's exit command and stop()
 * call Done to release that wait, after which StartMethod saves the window text into the
 * serialized outputText and disposes the window.
 */
import SOMA.Environment;
import SOMA.agent.Agent;
import SOMA.agent.Mailbox;
import SOMA.agent.Message;
import SOMA.explorer.ExplorerThread;
import SOMA.mobilePlace.MobilePlaceID;
import SOMA.naming.AgentID;
import SOMA.naming.PlaceID;
import SOMA.output.OutputFrame;
import SOMA.utility.Chronometer;
import SOMA.utility.WaitAndTimeout;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class Shell
	extends Agent
{
///////////////////////////////////////////////////////////////////
// GESTIONE DEL TEMPO //
///////////////////////////////////////////////////////////////////

	Chronometer Chrono = new Chronometer();

///////////////////////////////////////////////////////////////////
// EXPLORER - ADMINISTRATION - LOCAL DATA - NON VA SERIALIZZATO //
///////////////////////////////////////////////////////////////////

	transient ExplorerThread explorerThread = null;
	/**
	 * Captured from the thread running StartMethod on each arrival and handed to ExplorerThread;
	 * transient, so it is taken again after every move.
	 */
	transient ThreadGroup threadGroup = null;

///////////////////////////////////////////////////////////////////
// CONTROLLO E GESTIONE DEL MENU' //
///////////////////////////////////////////////////////////////////

	transient WaitAndTimeout ExitSemaphore;

	/**
	 * The menu objects are rebuilt by BuildMenu on every arrival, together with the new window.
	 */
	MenuBar MainMenuBar;

	Menu menuGo;
	MenuItem
		goAgentID,
		goPlace,
		goDomain,
		goAbsolute,
		goMobile,
		goIdle,
		goExit;

	Menu menuMail;
	MenuItem
		mailCheck,
		mailSend,
		mailSendMobile;

	Menu menuPlace;
	MenuItem
		placeThis, 
		placePlaces,
		placeDomains,
		placeGetEnvironment,
		placeAdministration,
		placeLocation,
		placeHomeName,
		placePrintIdleAgents,
		placeSaveIdleAgents,
		placePrintMobilePlacePositions,
		placePrintWaitingAgents,
		placeFindMobilePlace;

	Menu menuHistory;
	MenuItem
		historyList,
		historyVisitedPlaces,
		historyGo,
		historyFind;

	/**
	 * Creates a fresh OutputFrame, restores the text kept in outputText, and attaches every shown
	 * item to the shared listener mmal. Only the items added below appear in the menus.
	 */
	void BuildMenu()
	{
		Win =
			new OutputFrame("Agent [" + getID() + "]");

		// The listener reads ExitSemaphore when it fires, by which time StartMethod has assigned
		// it after BuildMenu returns.
		Win.OnExitCommand = new OutputFrame.Listener()
		{
			public void run()
			{
				Win.out.println("  Exiting!");
				ExitSemaphore.Done();
			}
		};
		// Puts back the output collected before the previous move or stop, so the window shows the
		// agent's whole session.
		Win.setText(outputText);

		MainMenuBar = new MenuBar();

		menuGo = new Menu("Agent");
		goAgentID = new MenuItem("My AgentID");
		goPlace = new MenuItem("Go to place...");
		goDomain = new MenuItem("Go to domain...");
		goAbsolute = new MenuItem("Go to domain, place...");
		goMobile = new MenuItem("Go to domain, place (Mobile)...");
		goIdle = new MenuItem("Idle...");
		goExit = new MenuItem("Exit...");

		menuMail = new Menu("Mail");
		mailCheck = new MenuItem("Check mail");
		mailSend = new MenuItem("Send message (AgentID)...");
		mailSendMobile = new MenuItem("Send message (MobileAgentID)...");

		menuPlace = new Menu("Place");
		placeThis = new MenuItem("This PlaceID");
		placePlaces = new MenuItem("List Places");
		placeDomains = new MenuItem("List Domains");
		placeLocation = new MenuItem("This Location");
		placeHomeName = new MenuItem("This HomeName");
		placeGetEnvironment = new MenuItem("Get Environment");
		placeAdministration = new MenuItem("Administer");
		placePrintIdleAgents = new MenuItem("List Idle agents");
		placeSaveIdleAgents = new MenuItem("Save Idle agents");
		placePrintMobilePlacePositions =
			new MenuItem("List mobile places positions");
		placePrintWaitingAgents = new MenuItem("List agents waiting for connection");
		placeFindMobilePlace = new MenuItem("Find mobile place...");

		menuHistory = new Menu("History");
		historyList = new MenuItem("History List");
		historyVisitedPlaces = new MenuItem("Show visited places");
		historyGo = new MenuItem("Go to...");
		historyFind = new MenuItem("Find place...");

		menuGo.add(goAgentID);
		goAgentID.addActionListener(mmal);
		menuGo.addSeparator();
		menuGo.add(goPlace);
		goPlace.addActionListener(mmal);
		menuGo.add(goIdle);
		goIdle.addActionListener(mmal);
		menuGo.addSeparator();
		menuGo.add(goExit);
		goExit.addActionListener(mmal);
		MainMenuBar.add(menuGo);

		menuMail.add(mailCheck);
		mailCheck.addActionListener(mmal);
		menuMail.addSeparator();
		menuMail.add(mailSend);
		mailSend.addActionListener(mmal);
		MainMenuBar.add(menuMail);

		menuPlace.add(placeThis);
		placeThis.addActionListener(mmal);
		menuPlace.add(placePlaces);
		placePlaces.addActionListener(mmal);
		menuPlace.add(placeDomains);
		placeDomains.addActionListener(mmal);
		menuPlace.addSeparator();
		menuPlace.add(placeGetEnvironment);
		placeGetEnvironment.addActionListener(mmal);
		menuPlace.add(placeAdministration);
		placeAdministration.addActionListener(mmal);
		MainMenuBar.add(menuPlace);

		menuHistory.add(historyList);
		historyList.addActionListener(mmal);
		menuHistory.add(historyVisitedPlaces);
		historyVisitedPlaces.addActionListener(mmal);
		menuHistory.addSeparator();
		menuHistory.add(historyGo);
		historyGo.addActionListener(mmal);
		MainMenuBar.add(menuHistory);

		((Frame) Win).setMenuBar(MainMenuBar);
	}

	transient OutputFrame Win /* The window */;
	/**
	 * Not transient, so the window text survives serialization; writeObject and StartMethod
	 * refresh it from the window.
	 */
	String outputText /* Will contain the output */= "" /* When
																												frozen */ ;
	/**
	 * The listener registered on every menu item; it only spawns worker copies and handles nothing
	 * itself.
	 */
	MainMenuActionListener mmal;
	/**
	 * Holds one entry per distinct place, in order of first visit; StartMethod replaces a matching
	 * entry instead of adding a duplicate.
	 */
	Vector VisitedPlaces /* Elementi di tipo PlaceID */;
	/**
	 * Records every arrival in order, duplicates included; its indexes are the ones historyGo
	 * accepts. For the visits A, B, A it holds A, B, A, while VisitedPlaces holds A, B.
	 */
	Vector HistoryList /* Elementi di tipo PlaceID */;

	/**
	 * Accepts "y" or "s" in either case; any other line, including the empty string returned after
	 * a read error, counts as no.
	 */
	private boolean PressYes()
	{
		String s = ReadLine();
		if (s.equalsIgnoreCase("y") || s.equalsIgnoreCase("s"))
			return true;
		else
			return false;
	}

	void PrintHistoryList()
	{
		Win.out.println("History List:");
		for (int i = 0; i < HistoryList.size(); i++)
			Win.out.println("  " + i + ")    " + HistoryList.elementAt(i));
		Win.out.println();
	}

	/**
	 * Marks the entry equal to the current place with an arrow.
	 */
	void PrintVisitedHomeNames()
	{
		int ultimo =
			VisitedPlaces.indexOf(agentSystem.getPlaceID());
		Win.out.println("List of the visited places:");
		for (int i = 0; i < VisitedPlaces.size(); i++)
			if (VisitedPlaces.elementAt(i).equals(agentSystem.getPlaceID()))
				Win.out.println("  " + i + ") -> " + VisitedPlaces.elementAt(i));
			else
				Win.out.println("  " + i + ")    " + VisitedPlaces.elementAt(i));
		Win.out.println();
	}

	/**
	 * Blocks on the window's input and echoes the line back to the window; on an exception it
	 * prints the trace there and returns an empty string.
	 */
	private String ReadLine()
	{
		String s;
		try {
			s = Win.inBufferedReader.readLine();
			Win.out.println(s);
		} catch (Exception e) {
			e.printStackTrace(Win.out);
			s = "";
		}
		return s;
	}

	////////////////////////////////////////////////////////////////////
	// METODO STARTMETHOD - CHIAMATO OGNI VOLTA CHE SI ARRIVA AD UN
	////////////////////////////////////////////////////////////////////
	// NUOVO PLACE
	////////////////////////////////////////////////////////////////////

	public void StartMethod()
	{
		// Stops the timer started in run or before go, so the printed time includes the migration
		// itself.
		Chrono.Stop();

		threadGroup = Thread.currentThread().getThreadGroup();

		// Win and ExitSemaphore are transient, so they must be recreated on each arrival before
		// anything writes to the window.
		BuildMenu();
		ExitSemaphore = new WaitAndTimeout(0, "< EXIT >", Win.out);

		((Window) Win).show();
		((Component) Win).repaint();

		// Equal PlaceIDs are stored once; on a revisit the stored element is overwritten with the
		// current one and keeps its position.
		int ultimo =
			VisitedPlaces.indexOf(this.agentSystem.getPlaceID());
		if (ultimo == -1)
			VisitedPlaces.add(this.agentSystem.getPlaceID());
		else
			VisitedPlaces.setElementAt(this.agentSystem.getPlaceID(), ultimo);

		HistoryList.add(this.agentSystem.getPlaceID());

		Win.out.println(Chrono.toString());
		PrintVisitedHomeNames();
		Win.out.println("==>" +this.agentSystem.getPlaceID());

		// Mail that arrived while no window existed is reported here, because the mail listener
		// prints nothing while Win is null.
		if ( mailbox.isMessage())
		{
			Win.out.println( "I have NEW MAIL!");
		}
		Win.out.println();
		// Blocks this thread until Done is called by the window's exit command, a go, idle or exit
		// menu action, or stop().
		ExitSemaphore.Wait();

		// Chiudo l'explorer prima di andare
		if (explorerThread != null)
			explorerThread.Stop();

		// Saved before dispose so the next window, or the serialized agent, keeps the text.
		outputText = Win.getText();
		((Window) Win).dispose();
		agentSystem.getOut().println("Agent " + getID() + ": I am EXITING from main Thread!");
	}

	////////////////////////////////////////////////////////////////////
	// Il vero entry point: eseguito solo la prima volta. //
	// Chiama il metodo StartMethod: il primo della serie. //
	////////////////////////////////////////////////////////////////////
	public void run()
	{
		// run executes only once; all later arrivals enter through StartMethod, so this is the
		// only place the lists are created.
		Chrono.Start();

		mmal = new MainMenuActionListener();
		outputText = "";
		VisitedPlaces = new Vector();
		HistoryList = new Vector();

		// Runs on mail arrival and writes only when a window exists.
		mailbox.mailListener = new Mailbox.MailListener(){
			public void run(){
				// Win is null until BuildMenu has run
				if (Win != null){
				    Win.out.println();
				    Win.out.println("!! I have new Mail !!");
				    Win.out.println();
				}
			}
		};		
	
		StartMethod();
	}

	/**
	 * Setting start to the name used with go and idle means a restart calls StartMethod, not run,
	 * so VisitedPlaces and HistoryList are not recreated. The text is saved and the wait released
	 * so StartMethod can finish.
	 */
	public void stop()
	{
		Win.out.println("The SYSTEM is stopping me!");
		// Quando si ferma in questo modo e poi si rimette in moto
		// deve comunque funzionare
		start = "StartMethod";
		outputText = Win.getText();
		ExitSemaphore.Done();
	}

	////////////////////////////////////////////////////////////////////
	// METODI DI SERIALIZZAZIONE - MANTIENE IL TESTO
	////////////////////////////////////////////////////////////////////

	private void writeObject(java.io.ObjectOutputStream out)
		throws IOException
	{
		// Win is null before the first BuildMenu and in a deserialized copy, where the stored
		// outputText is written as is.
		if (Win != null)
		{
			outputText = Win.getText();
		}
		out.defaultWriteObject();
	}

	/**
	 * Serializable because mmal is a non-transient field of the agent and is written with it.
	 * Runnable so each click runs off the AWT event thread, where the blocking ReadLine calls
	 * would otherwise freeze the window.
	 */
	class MainMenuActionListener
		implements ActionListener, Serializable, Runnable
	{

		/**
		 * Set only on the worker copies made in actionPerformed; the shared mmal instance keeps it
		 * null.
		 */
		Object TheMenuItem;

		public void actionPerformed(ActionEvent e)
		{
			// A new worker per click means several actions can run at once, each with its own
			// TheMenuItem.
			MainMenuActionListener worker = new MainMenuActionListener();
			worker.TheMenuItem = e.getSource();
			new Thread(worker).start();
		}

		public void run()
		{
			// Matches the click source by identity against this agent's current menu items; a
			// source that matches none does nothing.
			if (TheMenuItem == goAgentID)
			{
				Win.out.println("My AgentID is:" +
					getID());
				Win.out.println();
			}
			else if (TheMenuItem == goIdle)
			{
				Win.out.println("Going Idle: send me a message to wake me up!");
				Win.out.print("  Enter y to go to the Idle status...");
				if (PressYes())
				{
					Win.out.println("  Bye!");
					Win.out.println();
					// After idle is requested, Done ends StartMethod's wait so its window is saved
					// and closed.
					idle( "StartMethod");
					ExitSemaphore.Done();
				}
				else
				{
					Win.out.println();
				}
			}
			else if (TheMenuItem == goPlace)
			{
				Win.out.print("In which PLACE would you like to go? ");
				String s = ReadLine();
				Win.out.println("  Going to " + s);
				Win.out.println();
				try
				{
					// Restarted here so the next StartMethod reports the time the move took.
					Chrono.Start();
					Win.out.println(Chrono.toString());
					// If parsing or go throws, Done is not called, so the window stays open and
					// StartMethod keeps waiting.
					go(MobilePlaceID.parsePlaceID(s), "StartMethod");
					ExitSemaphore.Done();
				}
				catch (Exception ex)
				{
					Win.out.println("!!! Can't Go Exception: " + ex);
					Win.out.println();
				}
			}
			else if (TheMenuItem == goExit)
			{
				Win.out.print("Enter y if you want to Exit: ");
				if (PressYes())
				{
					Win.out.println("  Bye!");
					Win.out.println();
					ExitSemaphore.Done();
				}
				else
				{
					Win.out.println();
				}
			}
			else if (TheMenuItem == mailCheck)
			{
				if (mailbox.isMessage())
				{
					// Drains every queued message, printing sender, receiver and text for each.
					while (mailbox.isMessage())
					{
						Message m = mailbox.getMessage();
						Win.out.println("Message:");
						Win.out.println("  Sender: " + m.from);
						Win.out.println("  Receiver: " + m.to);
						Win.out.println("  Message: " + m.message);
						Win.out.println();
					}
				}
				else
				{
					Win.out.println("No message in my mailbox.");
					Win.out.println();
				}
			}
			else if (TheMenuItem == mailSend)
			{
				Win.out.println(
					"To send a Message I need an AgentID in this form:");
				Win.out.println("  Domain Place AgentClass Number");
				Win.out.println();
				Win.out.print("  AgentID: ");
				AgentID a = null;
				try
				{
					// Builds the AgentID from the typed line; on a parse error a stays null and
					// the send is skipped.
					a = new AgentID(ReadLine());
				}
				catch (Exception ex)
				{
					Win.out.println(
						"  Not a valid format. Retry! " + ex);
				}
				if (a != null)
				{
					Win.out.println("  AgentID --> " +
						a);
					Win.out.print("  Enter message: ");
					String s = ReadLine();
					Win.out.print("  Should I send the message?");
					if (PressYes())
					{
						// The message is only sent after a yes from PressYes; otherwise it is
						// dropped.
						agentSystem.sendMessage(new
							Message(s, getID(), a));
						Win.out.println("  Message sent!");
					}
					else
						Win.out.println("  Message discarded.");
					Win.out.println();
				}
			}
			else if (TheMenuItem == placeThis)
			{
				Win.out.println("My Location is:");
				Win.out.println("  " +
					agentSystem.getPlaceID());
				Win.out.println();
			}
			else if (TheMenuItem == placePlaces)
			{
				Win.out.println("Places belonging to this Domain:");
				PlaceID[] v = agentSystem.getPlaces();
				for (int i = 0; i < v.length; i++)
					Win.out.println("    " + i + ") " + v[i]);
				Win.out.println();
			}
			else if (TheMenuItem == placeDomains)
			{
				Win.out.println("List of the known Domains:");
				PlaceID[] v = agentSystem.getDomains();
				for (int i = 0; i < v.length; i++)
					Win.out.println("    " + i + ") " + v[i]);
				Win.out.println();
			}
			else if (TheMenuItem == placeGetEnvironment)
			{
				try
				{
					// getEnvironment throws SecurityException when this agent lacks the privilege,
					// which the catch reports.
					Environment e = agentSystem.getEnvironment();
					Win.out.println();
					Win.out.println("I have access to the Environment and I can administer this Place.");
					Win.out.println(e.toString());
					Win.out.println();
				}
				catch (SecurityException ex)
				{
					Win.out.println();
					Win.out.println(
						"I don't have the privileges to get the Environment.");
					Win.out.println(ex.toString());
					Win.out.println();
				}
			}
			else if (TheMenuItem == placeAdministration)
			{
				// Acts as a toggle: starts an explorer when none is running, otherwise stops the
				// live one.
				if (explorerThread == null || !explorerThread.isAlive())
				{
					try
					{
						Environment e = agentSystem.getEnvironment();
						explorerThread =
							new ExplorerThread( threadGroup, e.dir, Win.in, Win.out, true );
						explorerThread.start();
						Win.out.println();
						Win.out.println("Explorer Thread activated.");
						Win.out.println("Use the Administer command AGAIN to disactivate it.");
						Win.out.println();
					}
					catch (Exception ex)
					{
						ex.printStackTrace(Win.out);
					}
				}
				else
				{
					explorerThread.Stop();
					Win.out.println();
					Win.out.println("Administration terminated.");
					Win.out.println();
				}
			}
			else if (TheMenuItem == historyList)
			{
				PrintHistoryList();
			}
			else if (TheMenuItem == historyVisitedPlaces)
			{
				PrintVisitedHomeNames();
			}
			else if (TheMenuItem == historyGo)
			{
				PrintHistoryList();
				Win.out.print("  Enter index: ");
				PlaceID a = null;
				try
				{
					// A non-numeric or out-of-range index throws here, leaving a null so no move
					// is attempted.
					a = (PlaceID)
						HistoryList.elementAt( Integer.parseInt(ReadLine()));
				}
				catch (Exception ex)
				{
					Win.out.println("  Index not valid: " +
						ex);
				}
				if (a != null)
				{
					Win.out.println("  Going to " + a);
					Win.out.println();
					try
					{
						// Done releases StartMethod only when go did not throw.
						go(a, "StartMethod");
						ExitSemaphore.Done();
					}
					catch (Exception ex)
					{
						Win.out.println("!!! Can't Go Exception: " + ex.getMessage());
						Win.out.println();
					}
				}
			}
		}
	}
}
