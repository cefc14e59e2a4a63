package MonitorConfig;

import java.io.PrintStream;

/** This Class represents the basical functionalities
    offered by a Debug procedure, that is essentially:
    sending to a PrintStream either obvious results
    or errors trace if debug flag is true*/

public class Debug 
{
  PrintStream out;
  boolean debug;

  public Debug()
  { /*Default constructor*/
    out = System.out;
    debug = false;
  }
  
  public Debug(boolean debug, PrintStream out)
    { /*Constructor*/
      this.out = out;
      this.debug = debug;
    }
  
  public void trace_err(String message)
    { //using default header: <name of the class>
      // The header uses the runtime class name, so subclasses print their own name.
      String est = this.getClass().getName()+">";
      if (debug == true){
	out.println(est+message);
      }
    }
  
  public void trace(String message)
    { //always prints
      out.println(message);
    }
  
  public boolean isDebug()
    {
      return debug;
    }
  
  public void setDebug(boolean newDebug)
    { //you can activate or deactivate debug flag
      debug = newDebug;
    }
  
  public PrintStream getOut()
    {
      return out;
    }
  
  public void setOut(PrintStream out)
    {
      this.out = out;
    }
}
