/*
 * A variant of the cross-domain registration agent that stores a profile as name.txt relative to
 * the process working directory instead of under a per-place ProfiliUtente folder. Setup runs work
 * as before. A registration run checks that the name stays inside the working directory and that
 * no such file exists locally. It then tours the other domains through ricercaNome, using
 * contatore as its index into placesD. A match sends the agent home to messaggio. Passing the last
 * domain sends it home to saveProfiling, which writes the profile.
 */
import SOMA.agent.Agent;
import SOMA.agent.CantGoException;
import SOMA.massimiliano.CreateDir;
import SOMA.massimiliano.CreateFileText;
import SOMA.massimiliano.FileVector;
import SOMA.naming.PlaceID;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

public class RegistratoreProfilo2 extends Agent{
      /**
       * Starts at -1, so the first call, made at home, performs no lookup and only advances to
       * index 0.
       */
      int contatore=-1;
      String line="";
      String percorso=("c:"+File.separator+"Soma"+File.separator+"SOMA"+File.separator+"massimiliano"+File.separator);
      String fileIstr=(percorso+"istruzioniRegistrazione.txt");
      String fileLayout=(percorso+"LayoutProfilo.txt");
      String nomeR;
      String dir=(File.separator+"esempiRegistrazione");
      String lay=(dir+File.separator+"registrazione.txt");
      String nameP;
      String destinazione;
      String nameDP;
      String ricerca;
      boolean controllo;
      BufferedReader in;
      Vector istruzioni=new Vector();
      Vector layout=new Vector();
      Vector profilo=new Vector();
      Vector placesD=new Vector();
      PlaceID placeAtt;
      PlaceID[] places=null;
      PlaceID dpAtt;


      public void messaggio(){
               PrintStream out=super.agentSystem.getOut();
               out.println("il nome di riferimento che hai usato è gia esistente!!!");
               out.println("Devi modificarlo sia nel file registrazione.txt");
               out.println("che nella successiva chiamata all' agente");
               out.println("LA REGISTRAZIONE NON è ANDATA A BUON FINE!!!!!");
      }

      public void putArgument(Object  o){
             String send[] =(String[])o;
             if(send.length==1){
               nomeR=send[0];
               controllo=false;
               }
             else
               controllo=true;
      }


      public void ricercaNome(){
               // This local shadows the field and records only whether this place already has the
               // file.
               boolean controllo=false;
               PrintStream out=super.agentSystem.getOut();
               if(contatore!=-1){
                dpAtt=super.agentSystem.getPlaceID();
                nameDP=dpAtt.toString();
                out.println("il dp è "+nameDP);
                // A relative File resolves against the working directory of the process where the
                // agent currently runs, so each domain checks its own directory.
                File f=new File(nomeR+".txt");
                    if(f.exists()){
                        out.println("trovato");
                        out.println("il place di partenza è :"+placeAtt.toString());
                        controllo=true;
                        try{
                          go(placeAtt,"messaggio");
                           }
                        catch(CantGoException e){e.printStackTrace(out);}
                      }
                     else
                     controllo=false;
               }
               // With a single other domain D, the home call moves contatore to 0 and goes to D. D
               // checks, moves it to 1, which equals the size, and goes home to saveProfiling.
               contatore++;
               if (controllo==false){
                  if(contatore<placesD.size()){
                    out.println("vado a :"+placesD.get(contatore));
                    try{
                       go((PlaceID)placesD.get(contatore),"ricercaNome");
                       }
                    catch(CantGoException e){e.printStackTrace(out);}
                    }
                   else
                   try{
                       go(placeAtt,"saveProfiling");
                       }
                   catch(CantGoException e){e.printStackTrace(out);}
               }
      }


      /**
       * Returns true only if base/nome.txt, once canonicalized, lies under base. With ".", "a" and
       * "sub/a" pass while "../a" fails. An IOException counts as false.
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
              // The name is checked against the working directory because that is where the
              // relative profile file is created.
              if(!interno(".",nomeR)){
                out.println("il nome di riferimento non è valido");
                out.println("LA REGISTRAZIONE NON è ANDATA A BUON FINE!!!!!");
                return;
                }
              // No directory is created first, so a name containing a subdirectory needs that
              // directory to exist already.
              File f=new File(nomeR+".txt");
                   if(!f.exists()){
                      // Every domain except home goes into placesD, in the order getDomains
                      // returns them.
                      places=super.agentSystem.getDomains();
                      for(int i=0;i<places.length;i++)
                           if(!places[i].equals(placeAtt))
                             placesD.addElement(places[i]);
                      for(int i=0;i<placesD.size();i++)
                          out.println((i+")")+" "+placesD.get(i));
                       ricercaNome();
                     }else
                      messaggio();
                 }
      }

        public void saveProfiling(){
                       PrintStream out=super.agentSystem.getOut();
                            // The relative name resolves at the home place, because saveProfiling
                            // is reached only through go(placeAtt, ...) or by running it there.
                            CreateFileText save=new CreateFileText(nomeR+".txt",profilo);
                            save.createFile(out);
                            save.save(out);
                            File f=new File(lay);
                            // The file is deleted before the directory, since a directory is
                            // removed only when it is empty.
                            f.delete();
                            File d=new File(dir);
                            d.delete();
                            out.println("La registrazione è andata a buon fine");
        }


}
