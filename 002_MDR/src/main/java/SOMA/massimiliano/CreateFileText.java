/*
 * Writes a Vector of lines to a named text file, one element per line, and can create the file
 * empty beforehand; failures are printed to the given stream rather than thrown.
 */
package SOMA.massimiliano;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Un file di testo fatto delle righe di un Vector: createFile lo crea vuoto, save ci scrive le righe.
 */
public class CreateFileText {

      String nomeFile;
      Vector righe;

      public CreateFileText(String nomeFile, Vector righe){
             this.nomeFile=nomeFile;
             this.righe=righe;
      }

      public void createFile(PrintStream out){
             try{
                // createNewFile leaves an existing file untouched, so this step never empties it.
                new File(nomeFile).createNewFile();
             }catch(IOException e){
                out.println("impossibile creare il file "+nomeFile+": "+e);
             }
      }

      public void save(PrintStream out){
             try{
                PrintWriter w=new PrintWriter(new FileWriter(nomeFile));
                for(int i=0;i<righe.size();i++)
                   w.println(righe.get(i));
                w.close();
                // PrintWriter does not throw on write errors; checkError after close reports them.
                if(w.checkError())
                  out.println("impossibile scrivere il file "+nomeFile);
             }catch(IOException e){
                out.println("impossibile scrivere il file "+nomeFile+": "+e);
             }
      }
}
