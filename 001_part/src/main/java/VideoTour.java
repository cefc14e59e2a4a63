import SOMA.agent.Agent;
import SOMA.agent.CImage;
import SOMA.agent.CantGoException;
import SOMA.agent.MPEGStream;
import SOMA.mobilePlace.MobilePlaceID;
import SOMA.naming.NameException;
import SOMA.naming.PlaceID;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class VideoTour extends Agent {
    // data
    PlaceID[] places=null;
    int index=0;
    byte []bufferimage;
    // False when the last move failed, so the agent is still where it was
    boolean moved=true;

    // This string is printed , when the agent writes something on
    // the screen
    static final String Header="******";

    /**
     * Codes image101.tga as an intra picture, then image102 to image106, each predicted from the
     * previous source frame, and leaves the stream in bufferimage.
     */
    private void encode() {
	String name="c:\\image10";
        CImage oldImage,newImage;
        int i;
        int quant = 14;
	PrintStream ps = super.agentSystem.getOut();

        MPEGStream mpeg = new MPEGStream();
        ByteArrayOutputStream mpegstream = new ByteArrayOutputStream();

        try {
            mpeg.assignStream(mpegstream);
            mpeg.writeSequenceHeader(160,128);
            mpeg.WriteGopHeader();
            // name+1 appends the digit, giving c:\image101.tga.
            FileInputStream fst = new FileInputStream(name+1+".tga");

            oldImage = new CImage();
            newImage = new CImage();
            try {
                oldImage.LoadTgaImage(fst);
            } finally {
                fst.close();
            }
            oldImage.encodeIMPEG(mpeg,quant,true);
	    // Each coded picture is followed by three repeat pictures of 80 zero-vector macroblocks,
	    // matching 160x128 (10x8 macroblocks).
	    mpeg.replicatePicture(80,3);
            for (i=2;i<=6;i++) {
                fst = new FileInputStream(name+i+".tga");
                try {
                    newImage.LoadTgaImage(fst);
                } finally {
                    fst.close();
                }
                newImage.encodePMPEG(mpeg,quant,oldImage);
		mpeg.replicatePicture(80,3);
                CImage tmp;
                // Swapping makes the frame just coded the reference for the next one, and reuses
                // the older object's planes for loading.
                tmp=newImage;newImage=oldImage;oldImage=tmp;
            }
            mpeg.writeEnd();
            mpeg.flush();
            bufferimage=mpegstream.toByteArray();
        } catch (Exception e) {
            ps.println(Header+this.getID().toString()+" Stream I/O error");}
    }


     // Agent executes this method, when he is back in home place
    public void endtour_found(){
        PrintStream ps= super.agentSystem.getOut();

        ps.println(Header + this.getID().toString());
        ps.println(Header + this.getID().toString() + " Returned home with MPEG movie");
        ps.println(Header + this.getID().toString());
	storemovie();
    }

    // Agent executes this method, when he is back in home place
    public void endtour_notfound(){
        PrintStream ps= super.agentSystem.getOut();

        ps.println(Header + this.getID().toString());
        ps.println(Header +  this.getID().toString() + " Requested movie not found");
        ps.println(Header + this.getID().toString());
    }

    // store the arguments given by the user
    public void putArgument(Object argument){
        // typecast argument from Object to String[]
        String[] argumentArray =(String[]) argument;

        // allocate new array.
        places=new PlaceID[argumentArray.length];

        // Convert the place names from String to PlaceID
        for (int i=0;i<argumentArray.length;i++){
            try{
                places[i]=MobilePlaceID.parsePlaceID(argumentArray[i]);
            } catch(NameException nex){
                try{
                    // If the placeholder also fails, this entry stays null.
                    places[i]= new PlaceID("DummyDomain DummyPlace");
                } catch(NameException nex2){
                    nex2.printStackTrace();
                }
            }
        }
    }

    /**
     * The argument is ignored; the test is only whether the fixed first frame file can be opened
     * where the agent currently is.
     */
    private boolean queryserver(String s) {
	try {
	    FileInputStream fst = new FileInputStream("c:\\image101.tga");
	    fst.close();
	} catch (Exception ex) {
	    return false;
	}
	return true;
    }

    // The main method of the tour agent
    public void run(){
        PrintStream ps= super.agentSystem.getOut();

        // Print on the screen the info lines.
        ps.println(Header + this.getID().toString());
        ps.println(Header + this .getID().toString() + " VIDEO TOUR");
        // places[0] is home, and entries from 1 on are the places searched. putArgument must have
        // run with at least one entry.
        ps.println(Header +  this .getID().toString() + " Search for movies, compress, and return MPEG to place: " + places[0]);
        ps.println(Header + this.getID().toString());
        ps.println(Header +  this.getID().toString() + " Search in the following places:");

        // Print to the screen the list of places to visit
        for (int i=1;i<places.length;i++)
            ps.println(Header +  this.getID().toString() + " [" + i + "] " + places[i]);
        ps.println(Header +  this.getID().toString());
        ps.println(Header +  this.getID().toString());
        //  starts traveling
        videotour();
    }

    private void storemovie() {
	PrintStream ps = super.agentSystem.getOut();
	try {
	    FileOutputStream fst = new FileOutputStream("c:\\out.mpg");
	    try {
	        fst.write(bufferimage);
	    } finally {
                fst.close();
	    }
	    ps.println(Header +  this.getID().toString() + " MPEG movie stored ");
	} catch (Exception e) {
	    ps.println(Header +  this.getID().toString() + " Cannot store movie");
	}
    }


    public void videotour(){
        PrintStream ps= super.agentSystem.getOut();
        // An index of 1 means the tour is just starting at home, so the search is skipped; at
        // index n the agent stands at places[n-1].
        index++; // Next place to visit

        // check the availability of the movie in the server

	if ( (index>1) && moved && queryserver("the key shall be placed here") ) {
	    ps.println(Header +  this.getID().toString() + " Movie found ! ");
	    encode();
            try{
                this.go(places[0], bufferimage != null ? "endtour_found" : "endtour_notfound"); // Go home, with the movie if it was encoded
            } catch(CantGoException ge) {
                ge.printStackTrace(ps);
            }
        } else{
            // Check to see if now the index is greater than the places length
            if (index<places.length){
                // If this is not the last place yet
                 if (index==1)
                     ps.println(Header +  this.getID().toString() + " GO! [" + index + "]  --> " + places[index]);
                 else
                     ps.println(Header +  this.getID().toString() + " GO! [" + index + "] " + places[index-1] + " --> " + places[index]);

                 try{
                     moved=true;
                     this.go(places[index],"videotour"); // Go to the next place

                 } catch(CantGoException ge) {
                     // Go to another place
                     ge.printStackTrace(ps);
                     moved=false;
			           ps.println(Header +  this.getID().toString());
			           ps.println(Header +  this.getID().toString() + " Going to search on another site" );
			           ps.println(Header +  this.getID().toString());
                     // The recursive call advances index, skipping the place that could not be
                     // reached.
                     this.videotour();
                 }
            }else{ // The last place

		               // After the last place the agent returns home, where endtour_notfound runs.
		               try{
		                this.go(places[0],"endtour_notfound"); // Go home without the movie
               } catch(CantGoException ge) {
                   ge.printStackTrace(ps);
               }
        }
    }
    }
}
