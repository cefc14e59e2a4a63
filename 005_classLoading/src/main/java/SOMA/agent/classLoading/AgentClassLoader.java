/*
 * Defines an agent's classes under one CodeSource built from the agent's place, class name and ID.
 * findClass runs myFindClass with privileges and wraps any failure in a ClassNotFoundException.
 * When the agent's home is this place, myFindClass tries the agent class directory and then the
 * cache; otherwise it tries the cache and then asks the home place through findFromRemote.
 * findFromRemote registers two indexStore slots, sends a ClassRequestCommand and blocks until a
 * SendClassCommand fills the data slot and releases the waiter. Each class that is found has its
 * name recorded in loadedClassesSet.
 */
package SOMA.agent.classLoading;

import SOMA.Environment;
import SOMA.naming.AgentID;
import SOMA.utility.WaitAndTimeout;

import java.net.URL;
import java.security.CodeSource;
import java.security.SecureClassLoader;
import java.security.cert.Certificate;
import java.util.Set;
import java.util.TreeSet;

public class AgentClassLoader extends SecureClassLoader { 
   
    /**
     * Supplies the agent manager, network manager, place ID and output streams used during
     * loading.
     */
    Environment env;
    /**
     * Every defineClass call in this loader passes this same CodeSource, so all of one agent's
     * classes carry the same location.
     */
    CodeSource codeSource;
    AgentID agentID;
    /**
     * Names of successfully found classes; the TreeSet keeps them sorted and stores a repeated
     * name only once.
     */
    Set loadedClassesSet = new TreeSet();
    
    /**
     * Leaves env, agentID and codeSource null, so a subclass using this constructor must assign
     * them before any class is loaded.
     */
    public AgentClassLoader(){  
    }
    
    public AgentClassLoader(final Environment env, String agentClass, AgentID agentID){
        this.env = env;
        this.agentID = agentID;
	// The empty certificate array gives the code source no signer certificates.
	codeSource = new CodeSource(AgentToURL(agentClass, agentID), new Certificate[0]); 
    }   
   
    public AgentID getAgentID() {
        return agentID;
    }

    public static URL AgentToURL(String agentClass, AgentID id)  {
        URL url = null;
        try {
            StringBuffer sb = new StringBuffer("http://");
            sb.append(id.place.domain).append("/").append(id.place.place).append(
                                                                                 "/").append(agentClass).append("/").append(id.ID);
            url = new URL(sb.toString());
        }
        catch (Exception sex) {
            sex.printStackTrace();
        }
        return url;
    }  
    
    protected Class findClass(final String className) throws ClassNotFoundException {  

	try {
	    return (Class)java.security.AccessController.doPrivileged
		(new java.security.PrivilegedExceptionAction() {
		    public Object run() throws Exception{
                        return myFindClass(className);
                    }
		});
	} catch (java.security.PrivilegedActionException pae) {
	    // The real cause from myFindClass is kept as the exception's cause.
	    throw new ClassNotFoundException("AgentClassManager.findClass: Exception" +" on Class " + className, pae.getException());
	}
    } 
    
    public Class findFromRemote(final String className) throws ClassNotFoundException {
        byte[] classData = null;
        
        // The waiter gives up after 60000 ms, which is 60 seconds.
        WaitAndTimeout syncho = new WaitAndTimeout(60000L,"class " + className,env.out);
        int synchroIndex = env.agentManager.indexStore.put(syncho);
        // This placeholder reserves the slot number sent to the home place; SendClassCommand later
        // overwrites it with the class bytes.
        int classDataIndex = env.agentManager.indexStore.put(new Object()); 
        
        
        
        try {
            // The connection stays open while waiting for the reply and is closed in the finally
            // block.
            env.networkManager.startPermanentConnection(agentID.getHome());
            
            if(!env.networkManager.sendCommand(agentID.getHome(), new ClassRequestCommand(className, env.placeID, classDataIndex, synchroIndex)))
                throw new ClassNotFoundException("AgentClassManager.findClass: can't send ClassRequestCommand.");
            // 2: attesa scaduta
            if(syncho.Wait() == 2) {
                env.err.println(this.toString()+"PROBLEMA DI CLASSLOADING. Aspetto 20 secondi prima di lanciare l'eccezione!");
                // After a timeout the calling thread waits a further 20 seconds on this loader's
                // monitor before throwing.
                synchronized(this){
                    try{
                            this.wait(20000L);
                    }
                    catch(InterruptedException exx){
                    exx.printStackTrace(env.err);
                    }
                env.err.println(this.toString()+"Ora vado.");
                }
                throw new ClassNotFoundException("AgentClassManager.findClass: Receive class"+" TIMEOUT EXPIRED.");
            }
            classData = (byte[]) env.agentManager.indexStore.get(classDataIndex);
            
            
            
        }
        finally {
            // Runs on success, send failure and timeout alike, so slots are always freed and the
            // connection is always released.
            env.agentManager.indexStore.remove(synchroIndex);
            env.agentManager.indexStore.remove(classDataIndex); 
            env.networkManager.stopPermanentConnection(agentID.getHome());
        }
	if(classData != null){ 
		final byte[] finalClassData = classData;
		
		// Writing to the cache on a separate minimum-priority thread lets defineClass go ahead
		// without waiting on disk; a failed save is only printed.
		Thread fileSaver = new Thread("[Cache Saver: " + className + "]"){
                    public void run() {
			Thread.yield();
			try{
			    env.agentManager.cacheClassManager.saveClassFile(className,finalClassData);
			}
			catch(Exception e){
			    e.printStackTrace();
			}
                    }
		};
		
		fileSaver.setPriority(Thread.MIN_PRIORITY);
		fileSaver.start();
		
	}
	else
	    throw new ClassNotFoundException("AgentClassManager.findClass: no data received for class " + className);
	// classData is non-null here because the null case has already thrown.
	return defineClass(className,
			   classData,
			   0,
			   classData.length,
			   codeSource);
    }
    
    public Set getLoadedClassesSet(){
        return loadedClassesSet;
    }
    
    private Class myFindClass(String className) throws Exception{
        Class theClass;
        byte[] classData = null;
        
        // Only the home place is expected to hold the agent's class directory, so other places
        // never read it.
        if(agentID.getHome().equals(env.placeID)){
            // prova a caricare la classe dalla directory dell'agente
            try {
                classData = 
                    env.agentManager.agentClassManager.loadClassFile(className);
                theClass = defineClass(className,
                       classData,
                       0,
                       classData.length,
                       codeSource);
            } // l'agente e' venuto con la classe
            catch (Exception e) { 
                // cerca nella cache delle classi
                classData = env.agentManager.cacheClassManager.loadClassFile(className);
                
                theClass = defineClass(className,
                        classData,
                        0,
                        classData.length,
                        codeSource);
            }
        }
        else {
            try {// cerca nella cache delle classi
                classData = env.agentManager.cacheClassManager.loadClassFile(className);
                
                theClass = defineClass(className,
                        classData,
                        0,
                        classData.length,
                        codeSource);
            }
            catch (Exception e) { 
                // cerca nella location dell'agente
                theClass = findFromRemote(className);
            }
        }
        // Reached only when one source succeeded; findFromRemote itself does not record names.
        loadedClassesSet.add(className);
        return theClass;
    }
    
    public String toString(){
        return "[AgentClassLoader " + agentID + " <-> " + codeSource + "]";
    }
}
