/*
 * Prints a list of instruction lines read from a text file, then passes a layout read from another
 * file to CreateDir and CreateFileText, and finally serializes that layout vector into a file
 * named by the first launch argument.
 */
import SOMA.agent.Agent;
import SOMA.massimiliano.CreateDir;
import SOMA.massimiliano.CreateFileText;
import SOMA.massimiliano.FileVector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class Salvatore extends Agent {
	String
	   argomenti[],
		dir1="c:"+File.separator+"salva"+File.separator+"salvatore",
		line = "",
		percorso = "c:"+File.separator+"Soma"+
			File.separator+"SOMA"+File.separator+
			"massimiliano"+File.separator,
		fileIstr = percorso+"istruzioniRegistrazione.txt",
		fileLayout = percorso+"LayoutProfilo.txt",
		dir = File.separator+"esempiRegistrazione",
		lay = dir+File.separator+"registrazione.txt";
	Vector istruzioni=new Vector(), layout=new Vector();

	public void putArgument(Object arg) {
		// The argument must be a String array with at least one element, because run uses its
		// first element as the output file name.
		argomenti = (String []) arg;
		}

	public void run () {
		PrintStream out=agentSystem.getOut();
		istruzioni = new FileVector(fileIstr).vettorizza (out);
		out.println("");
		for (int i=0; i<istruzioni.size(); i++)
		  	out.println(istruzioni.get(i));
		out.println("");
		CreateDir cd= new CreateDir(dir);
		cd.createDir(out);
		layout = new FileVector(fileLayout).vettorizza(out);
		CreateFileText cft= new CreateFileText(lay,layout);

		cft.createFile(out);
		cft.save(out);

		ObjectOutputStream obos=null;
		try{
		    // The ObjectOutputStream constructor writes the stream header, so the file exists even
		    // if writeObject fails; the finally block closes the stream in either case.
		    obos=new ObjectOutputStream(
			     new FileOutputStream(new File (
			     "c:"+File.separator+"pippo"+
			     File.separator+this.argomenti[0])));
		    obos.writeObject(layout);
		}
		catch (IOException e) {e.printStackTrace(out);}
		finally {
		    if (obos!=null)
		        try {obos.close();} catch (IOException e) {e.printStackTrace(out);}
		}
		}
	}
