package SOMA.massimiliano;

import java.io.File;
import java.io.PrintStream;

/**
 * Crea una directory (e quelle che mancano sul suo percorso).
 */
public class CreateDir {

      String nomeDir;

      public CreateDir(String nomeDir){
             this.nomeDir=nomeDir;
      }

      public void createDir(PrintStream out){
             File d=new File(nomeDir);
             if(!d.isDirectory() && !d.mkdirs())
               out.println("impossibile creare la directory "+nomeDir);
      }
}
