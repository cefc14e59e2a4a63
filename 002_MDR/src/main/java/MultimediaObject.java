/*
 * Pairs one Presentation with a Vector of ServerInfo entries. The constructor seeds the list with
 * one server, addServer appends without checking duplicates, and getServerList hands out the live
 * vector.
 */
import java.util.Vector;

public class MultimediaObject {
	Presentation pres;
	Vector serverList = new Vector();
    public MultimediaObject(Presentation p, ServerInfo se){
    	pres=p;
    	serverList.addElement(se);
    }
    public Presentation getPresentation(){
    	return pres;
    }
    public Vector getServerList(){
    	return serverList;
    }
    public void addServer(ServerInfo se){
    	serverList.addElement(se);
    }
}
