package SOMA.agent.classLoading;

import SOMA.explorer.StringExplorerItem;

import java.io.PrintStream;

/**
  * <p>Specializzazione di StringExplorerItem per modificare la directory di un ClassManager
  * </p>
*/
public class ClassManagerExplorerItem extends StringExplorerItem {

 /** metodo dummy chiamato dopo che e' avvenuto il cambiamento. caso di utilizzo tipico:<br>
  * visualizzare il cambiamento.
  */
 public void update(ClassManager cm) {}
                                    
 private ClassManager classManager;
    
    public ClassManagerExplorerItem(ClassManager cm){
        super(cm.getClassPathDirectory());
        classManager = cm;
    }
    
    public void stringChange(String oldValue, String newValue, PrintStream out) {
        try{
            classManager = new ClassManager(newValue,classManager.getCreateDirectory());
            out.println("Old value: "+oldValue);
            out.println("New value: "+newValue);
            Syntax = classManager.getClassPathDirectory();
            update(classManager);
        }
        catch(Exception e){
            e.printStackTrace(out);
        }
    }    
    
}
