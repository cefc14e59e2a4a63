package SOMA.massimiliano;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Le righe di un file di testo in un Vector di String.
 */
public class FileVector {

      String nomeFile;

      public FileVector(String nomeFile){
             this.nomeFile=nomeFile;
      }

      /**
       * Legge il file riga per riga; se non si riesce a leggerlo lo scrive su out e restituisce
       * le righe lette fin li'.
       */
      public Vector vettorizza(PrintStream out){
             Vector righe=new Vector();
             try{
                BufferedReader in=new BufferedReader(new FileReader(nomeFile));
                try{
                   String line;
                   while((line=in.readLine())!=null)
                        righe.addElement(line);
                }finally{
                   in.close();
                }
             }catch(IOException e){
                out.println("impossibile leggere il file "+nomeFile+": "+e);
             }
             return righe;
      }
}
