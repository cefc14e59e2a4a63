/*
 * A SOMA agent that visits each domain place other than the one it starts in, one hop at a time.
 * run builds placesD from the agent system's domains minus the current place, prints the plan and
 * calls tour. tour advances index and calls go with the next place and the method name "tour".
 * When a place cannot be reached, the CantGoException is logged and tour recurses to the next
 * entry; past the last entry it prints the end of the tour.
 */
import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.mobilePlace.MobilePlaceID;
import SOMA.naming.PlaceID;

import java.io.PrintStream;
import java.util.Vector;

public class Tour1 extends Agent {
	PlaceID[] places = null;
	int index = -1;
	static final String Header = "******";
	Vector placesD = new Vector();
	PlaceID placeAttu;
    
	/**
	 * The place is converted to a MobilePlaceID through its string form; CantGoException is
	 * rethrown so tour can skip it, while other exceptions are only printed and no further place
	 * is tried.
	 */
	public void eseguiAzioneGoto(PlaceID place) throws CantGoException{
		PrintStream out = super.agentSystem.getOut();
		// Skips the move when the target equals the current place.
		if(!place.equals(super.agentSystem.getPlaceID())) {
			out.println(place);
            try {
            	go( MobilePlaceID.parsePlaceID(place.toString()),"tour");
			}
            catch(CantGoException ex) {
            	throw ex;
            }
            catch(Exception ex) {
            	ex.printStackTrace(out);
            }
        }
        else
        	out.println("i place sono uguali");
    }
    
	public void run(){
			PrintStream out = super.agentSystem.getOut(); 
	        placeAttu = super.agentSystem.getPlaceID();
	        places = super.agentSystem.getDomains();
			for(int i=0; i<places.length;i++)
				if (!places[i].equals(placeAttu))
	    				placesD.addElement(places[i]);
            out.println(Header+this.getID().toString()+" This is my tour:");
			for (int i=0;i<placesD.size();i++)
				out.println(Header+this.getID().toString()+"  "+i+") "+placesD.get(i));
            out.println(Header+this.getID().toString());
			out.println(Header+this.getID().toString());
			out.println(Header+this.getID().toString()+"     STARTING TOUR!!!");
			out.println(Header+this.getID().toString());
			out.println(Header+this.getID().toString());
			tour();
            
    }
    
    public void tour(){
    	PrintStream out = super.agentSystem.getOut();
        // index starts at -1, so the first call targets placesD element 0.
        index++;
        if(index < placesD.size())
        {
			try {
				eseguiAzioneGoto((PlaceID)placesD.get(index));
			} 
			catch (CantGoException e) {
				e.printStackTrace(out);
				out.println(Header+this.getID().toString());
		        out.println(Header+this.getID().toString()+"  GOING TO NEXT PLACE");
		        out.println(Header+this.getID().toString());
		        // Each unreachable place adds one level of recursion.
		        tour();
			}
        }
        else{
            out.println(Header+this.getID().toString()+"  END OF THE TOUR!!!");
		}
    }
}
