/*
 * A mobile agent that registers a user profile under a reference name over two runs. When the
 * argument array does not have exactly one element, it prints the registration instructions and
 * creates the example directory. It then copies the profile layout template into registrazione.txt
 * there for the user to fill in. When the array has exactly one element, that element is the name.
 * The agent reads the filled-in file and checks that the name resolves inside the current place's
 * ProfiliUtente directory. It then saves the profile there as name.txt, unless that file already
 * exists, and deletes the example file and directory.
 */
import SOMA.agent.Agent;
import SOMA.massimiliano.CreateDir;
import SOMA.massimiliano.CreateFileText;
import SOMA.massimiliano.FileVector;
import SOMA.naming.PlaceID;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

public class RegistratoreProfilo extends Agent{
      String line="";
      /**
       * This is a fixed drive-letter base from which the instruction and layout templates are
       * read.
       */
      String percorso=("c:"+File.separator+"Soma"+File.separator+"SOMA"+File.separator+"massimiliano"+File.separator);
      String fileIstr=(percorso+"istruzioniRegistrazione.txt");
      String fileLayout=(percorso+"LayoutProfilo.txt");
      String nomeR;
      /**
       * The path starts with the separator, so it resolves from the filesystem root and not from
       * the working directory.
       */
      String dir=(File.separator+"esempiRegistrazione");
      String lay=(dir+File.separator+"registrazione.txt");
      String nameP;
      String destinazione;

      boolean controllo;
      BufferedReader in;
      Vector istruzioni=new Vector();
      Vector layout=new Vector();
      Vector profilo=new Vector();
      PlaceID placeAtt;

      public void putArgument(Object  o){
             // The argument must be a String array, or the cast throws ClassCastException. A
             // single element selects the registration run; zero elements or two or more select
             // the setup run.
             String send[] =(String[])o;
             if(send.length==1){
               nomeR=send[0];
               controllo=false;
               }
             else
               controllo=true;
      }





      /**
       * Canonicalizes both paths, resolving any "." and ".." parts, then walks up the parents of
       * base/nome.txt. It returns true only if base is an ancestor. For base /x/P, "a" gives
       * /x/P/a.txt whose parent is /x/P, so the result is true. "../a" gives /x/a.txt, whose
       * parents are /x and /, so the result is false. An IOException also yields false.
       */
      private static boolean interno(String base, String nome){
             try{
                File b=new File(base).getCanonicalFile();
                File f=new File(b,nome+".txt").getCanonicalFile();
                for(File p=f.getParentFile();p!=null;p=p.getParentFile())
                    if(p.equals(b)) return true;
                return false;
             }catch(IOException e){return false;}
      }

      public void run(){
             PrintStream out=super.agentSystem.getOut();
             // la classe di riferimento è FileVector all'interno di masssimiliano
             FileVector content=null;
              if(controllo){
              content=new FileVector(fileIstr);
              istruzioni=content.vettorizza(out);
              out.println("");
              for(int i=0; i<istruzioni.size();i++)
                 out.println(istruzioni.get(i));
              out.println("");
              CreateDir dirEx=new CreateDir(dir);
                        dirEx.createDir(out);

              FileVector layo=new FileVector(fileLayout);
              layout=layo.vettorizza(out);
              CreateFileText save=new CreateFileText(lay,layout);
                             save.createFile(out);
                             save.save(out);
              }else{
              content=new FileVector(lay);
              profilo=content.vettorizza(out);
              placeAtt=super.agentSystem.getPlaceID();
              nameP=placeAtt.toString();
              // The target directory depends on both the process working directory and the current
              // place's name, so each place keeps its own profiles.
              destinazione=(System.getProperty("user.dir")+File.separator+nameP+File.separator+"ProfiliUtente");
              if(!interno(destinazione,nomeR)){
                out.println("il nome di riferimento non è valido");
                out.println("LA REGISTRAZIONE NON è ANDATA A BUON FINE!!!!!");
                return;
                }
              CreateDir dirEx=new CreateDir(destinazione);
                        dirEx.createDir(out);
              File f=new File(destinazione+File.separator+nomeR+".txt");
                   // An existing file means the name is taken; nothing is overwritten, and the
                   // example file is left in place for the user to edit.
                   if(!f.exists()){
                     CreateFileText save=new CreateFileText(destinazione+File.separator+nomeR+".txt",profilo);
                     save.createFile(out);
                     save.save(out);
                     f=new File(lay);
                     // The file must be deleted first, because File.delete removes a directory
                     // only when it is empty.
                     f.delete();
                     File d=new File(dir);
                     d.delete();
                     out.println("La registrazione è andata a buon fine");
                     }else{
                     out.println("il nome di riferimento che hai usato è gia esistente!!!");
                     out.println("Devi modificarlo sia nel file registrazione.txt");
                     out.println("che nella successiva chiamata all' agente");
                     out.println("LA REGISTRAZIONE NON è ANDATA A BUON FINE!!!!!");
                     }
                 }
      }

}
