/*
 * Measures how long an agent takes to migrate when its payload grows on every move. run reads four
 * arguments, allocates the starting payload and the timers, then calls Andata. Andata and Ritorno
 * call each other through Salto, which adds a block to Carico and migrates, naming the method to
 * resume in at the destination. Each round trip to AltroPlace and back is timed by one
 * Chronometer, started in Andata and stopped on the next Andata. After nSalti round trips a table
 * of times and loads is printed.
 */
import SOMA.agent.Agent;
import SOMA.mobilePlace.MobilePlaceID;
import SOMA.naming.PlaceID;
import SOMA.utility.Chronometer;

import java.io.PrintStream;
import java.util.Vector;

public class Hopper
	extends Agent
{
	String[] Parameters = null;
	String Header = null;
	PlaceID AltroPlace = null;
	PlaceID PlacePartenza = null;
	int nSalti;
	int kPartenza;
	int kIncremento;
	/**
	 * Starts at -1 so the first Andata, called from run, counts 0 and has no timer to stop.
	 */
	int ContaSalti = -1;
	Chronometer[] Cronometri = null;
	Chronometer CronometroTempoTotale = new Chronometer( "Tempo totale ");
	Vector Carico = null;

	public void Andata()
	{
		PrintStream out = agentSystem.getOut();
		ContaSalti++;
		if (ContaSalti > 0)
		{
			// The timer of the round trip just finished, started on the previous Andata before
			// leaving for AltroPlace.
			Cronometri[ContaSalti-1].Stop();
			out.println( Header + " ARRIVO " + Cronometri[ContaSalti-1]);
		}
		if (ContaSalti >= nSalti)
		{
			CronometroTempoTotale.Stop();
			out.println( Header + " Fine test:");
			out.println( Header );
			int Gap;
			int TotaleGap = 0;
			// Reconstructs the load of each leg. For kPartenza 10 and kIncremento 5, round trip 0
			// prints 15 and 20 and round trip 1 prints 25 and 30, matching the two Salto calls per
			// trip.
			int Carico = kPartenza + kIncremento;
			for (int i = 0; i < nSalti; i++)
			{
				// Elapsed time of one round trip in the chronometer's units; TotaleGap is the
				// running sum printed on each row.
				Gap = (int) (Cronometri[i].StopTime - Cronometri[i].StartTime );
				TotaleGap += Gap;
				out.println( Header +  Cronometri[i] + " CARICO: " + Carico + " e " + (Carico+kIncremento ) + " Totale: " + TotaleGap );
				Carico += 2 * kIncremento;
			}
			out.println( Header );
			out.println( Header + CronometroTempoTotale);
		}
		else
		{
			Cronometri[ContaSalti] = new Chronometer("Salto "  + ContaSalti );
			Cronometri[ContaSalti].Start();
			out.println( Header + " PARTENZA " + Cronometri[ContaSalti]);
			// Ritorno runs at AltroPlace and sends the agent back here to run Andata, which counts
			// the completed trip.
			Salto( AltroPlace, "Ritorno");
		}
	}

	public void Ritorno()
	{
		Salto( PlacePartenza, "Andata");
	}

	void Salto( PlaceID p, String NomeMetodo )
	{
		try
		{
			// The block is added before go, so it travels on this move: kIncremento*1000 Byte
			// slots per leg.
			Carico.add( new Byte[kIncremento*1000] );
			go(p, NomeMetodo);
		}
		catch (Exception e)
		{
			e.printStackTrace(agentSystem.getOut());
		}
	}

	public void putArgument(Object o)
	{
		Parameters = (String[]) o;
	}

	public void run()
	{
		Header = "****" + getID() + "> ";
		PrintStream out = agentSystem.getOut();
		out.print(Header);
		for (int i = 0; i < Parameters.length; i++)
			out.print(Parameters[i] + " ");
		out.println();
		// Exactly four arguments are required; otherwise only the usage text is printed and the
		// agent never moves.
		if ( Parameters.length != 4)
		{
			out.println( Header + "Parametri: AltroPlace nSalti kPartenza kIncremento" );
			out.println( Header + "    AltroPlace: place verso cui saltare." );
			out.println( Header + "    nSalti: numero di salti (andata e ritorno) da effettuare" );
			out.println( Header + "    kPartenza: Kilobytes trasportati alla parteza" );
			out.println( Header + "    kIncremento: Kilobytes aggiunti ad ogni migrazione." );
		}
		else
		{
			try
			{
				AltroPlace = MobilePlaceID.parsePlaceID(Parameters[0]);
				PlacePartenza = agentSystem.getPlaceID();
				nSalti = Integer.parseInt(Parameters[1]);
				kPartenza = Integer.parseInt(Parameters[2]);
				kIncremento = Integer.parseInt(Parameters[3]);
	
				// Capacity for the initial block plus two blocks per round trip.
				Carico = new Vector( 2 * nSalti + 1 );
				Carico.add( new Byte[kPartenza*1000] );
				Cronometri = new Chronometer[nSalti];
	
				out.println(Header);
				out.println(Header);
				out.println(Header + "    Effettuer\u00f2 " + nSalti + " salti");
				out.println(Header + "    fra i place: " + PlacePartenza + " e " + AltroPlace);
				out.println(Header + "    dimensione iniziale in kbytes: " + kPartenza );
				out.println(Header + "    ad ogni salto verranno aggiunti kbytes: " + kIncremento );
				out.println( Header );
	
				CronometroTempoTotale.Start();
				out.println( Header + CronometroTempoTotale);
				Andata();
			}
			catch (Exception e)
			{
				e.printStackTrace( );
			}
		}
	}
}
