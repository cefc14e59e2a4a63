/*
 * Defines agent classes under a CodeSource whose URL encodes the agent's identity, taking the
 * bytes from local class files, the local class cache or the agent's home place. findClass runs
 * myFindClass inside doPrivileged, and myFindClass picks its sources by whether the agent's home
 * is this place, with findFromRemote as the last resort. Every path runs verifyCode and then
 * verifyState before defineClass, and a rejection returns null, which findClass turns into
 * ClassNotFoundException.
 */
package SOMA.agent.classLoading;

import SOMA.Environment;
import SOMA.naming.AgentID;
import SOMA.naming.AgentIDSigned;
import SOMA.security.SecurityEnvironment;
import SOMA.security.SignatureVerifyException;
import SOMA.security.infrastructure.entrust.EntrustToSoma;
import SOMA.utility.WaitAndTimeout;

import java.net.URL;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.Certificate;
import java.util.Set;


/**
 * This class loader loads an agent and its state using the remote loading 
 * strategy.
 */
public  class AgentClassLoaderSecurity extends AgentClassLoader { 
    
    /**
     * Builds a loader whose code source is derived from the signed agent's principal.
     */
    public AgentClassLoaderSecurity(Environment env, String className, AgentID aid) throws SignatureVerifyException {
	// Precondition: aid must be an AgentIDSigned with a non-null x509, since the second log line
	// casts and dereferences it unconditionally.
	super();
	this.env = env;
	this.agentID = aid;
	System.out.println("             codesource: "+AgentToURL(className, aid));
	System.out.println("        distinguishname: "+new EntrustToSoma().getAgentPrincipal(((AgentIDSigned)aid).x509.getSubjectDN().getName()));
	// The certificate array is empty, so permissions for classes defined here can only be matched
	// on the URL from AgentToURL.
	this.codeSource = new CodeSource(AgentToURL(className, aid), new Certificate[0]);
    }

    /**
     * Same as the first constructor except that it logs the raw subject DN instead of the
     * principal derived by EntrustToSoma.
     */
    public AgentClassLoaderSecurity(Environment env, String className, AgentID aid, boolean b) throws SignatureVerifyException {
	super();
	this.env = env;
	this.agentID = aid;
	System.out.println("             codesource: "+AgentToURL(className, aid));
	System.out.println("        distinguishname: "+ ((AgentIDSigned)aid).x509.getSubjectDN().getName());
	this.codeSource = new CodeSource(AgentToURL(className, aid), new Certificate[0]);
    }

    public static URL AgentToURL(String AgentClass, AgentID agentID)
    {
       try {
          return ( agentID instanceof AgentIDSigned && ((AgentIDSigned)agentID).x509!=null ?
                     new URL("http:/"+new EntrustToSoma().getAgentPrincipal(((AgentIDSigned)agentID).x509.getSubjectDN().getName())+"/"+
                           agentID.place.domain+"/"+agentID.place.place+"/"+AgentClass+"/"+agentID.ID) :
                     new URL("http://anonymous/"+agentID.place.domain+"/"+agentID.place.place+"/"+AgentClass+"/"+agentID.ID) );
           
       } catch (Exception e) {
           // Any failure is printed and reported as null, which the constructors pass straight
           // into CodeSource.
           e.printStackTrace();
           return null;
       }
       
    }
    
    
    protected Class findClass(final String classname) throws ClassNotFoundException {
	try {
	    // Permission checks for the file, cache and network access in the search stop at this
	    // loader's protection domain instead of walking up to the calling code.
	    return (Class) AccessController.doPrivileged(
		    new PrivilegedExceptionAction() {
		public Object run() throws ClassNotFoundException {
		    Class c;
		    try {
			c = myFindClass(classname);
		    }
		    catch (Exception e) {
			throw new ClassNotFoundException("AgentClassManager.findClass: Exception on Class " + classname, e);
		    }
		    // A null result means verifyCode or verifyState rejected the bytes.
		    if (c == null) throw new ClassNotFoundException("AgentClassManager.findClass: signature verification failed on Class " + classname);
		    return c;
		}
	    }
    );
	}
	catch (PrivilegedActionException e) {
	    // A ClassNotFoundException from run arrives wrapped here and is reattached as the cause.
	    throw new ClassNotFoundException("AgentClassManager.findClass: Exception on Class " + classname, e.getException());
	}
    }

	
    /**
     * find classes dynamicaly if possible
     *   returns the class if possible, null instead.
     */
	public Class findFromRemote(final String classname) throws ClassNotFoundException, SignatureVerifyException {
		//Start RemoteClassloading procedure
		WaitAndTimeout syncho = new WaitAndTimeout(60000, "class " + classname, env.out);
		// Both indexStore slots are reserved before sending and travel in the ClassRequestCommand;
		// the bytes are later read back from classDataIndex, which starts out holding a
		// placeholder Object.
		int synchroIndex = env.agentManager.indexStore.put(syncho);
		int classDataIndex = env.agentManager.indexStore.put(new Object());
		byte[] classData = null;
		try {
			// The connection is opened before the request and, like both slots, released in the
			// finally block whether the load succeeds, times out or throws.
			env.networkManager.startPermanentConnection(agentID.getHome());
			if (!env.networkManager.sendCommand(agentID.getHome(), new ClassRequestCommand(classname, env.placeID, classDataIndex, synchroIndex)))
				throw new ClassNotFoundException("AgentClassManager.findClass: can't send ClassRequestCommand.");

			// 2: the wait timed out
			if (syncho.Wait() == 2) {
                                env.err.println(toString()+"PROBLEMA DI CLASSLOADING. Aspetto 20 secondi prima di lanciare l'eccezione!");
                                // On timeout the loader blocks up to 20 seconds on its own monitor
                                // before throwing; an interrupt only cuts the pause short.
                                synchronized(this) { 
                                    try { wait(20000);
                                    } catch (InterruptedException iex ) { iex.printStackTrace(env.err ); }
                                    env.err.println(toString()+"Ora vado.");
                                }
				throw new ClassNotFoundException("AgentClassManager.findClass: Receive class TIMEOUT EXPIRED.");
			}

			classData = (byte[]) env.agentManager.indexStore.get(classDataIndex);
		} finally {
			env.agentManager.indexStore.remove(synchroIndex);
			env.agentManager.indexStore.remove(classDataIndex);
			env.networkManager.stopPermanentConnection(agentID.getHome());
		}
		//Class arrived.
	    //Save into Cache before return
		if (classData != null) {
			final byte[] finalClassData = classData;
			Thread saver = new Thread("[Cache Saver: " + classname + "]") {
				public void run() {
					env.agentManager.cacheClassManager.saveClass(classname, finalClassData);
				}
			};
			saver.setPriority(Thread.MIN_PRIORITY);
			saver.start();
		}

		if (!verifyCode(agentID, env, classname, classData)) return null;
	    if (!verifyState((SecurityEnvironment)env)) return null;

         return defineClass(classname, classData, 0, classData.length, codeSource);
    }

    /**
     * Return the classes loaded set
     */
    public Set getLoadedClassesSet() { return loadedClassesSet; }
    
    /**
     * Try to find a class:
     *   the search order is:
     * - if the agent is local: dir / place cache.
     * - if the agent is not local: cache / remote.
     *   (cache is performed on local storage)
     * 
     * returns the class if possible, null instead.
     */
    final Class myFindClass(String classname) throws Exception, SignatureVerifyException {
	Class theClass = null;
	byte[] classData = null;
	if (agentID.getHome().equals(env.placeID)) {
	    // A fallback is taken on any exception from the first source, not only on a missing file;
	    // exceptions from the fallback propagate to findClass.
	    try {
		classData = env.agentManager.agentClassManager.loadClassFile(classname);
	        System.out.println(" sono nella prima verify");
                // A verification failure returns null directly and skips the fallback, because it
                // is not an exception.
                if (!verifyCode(agentID, env, classname, classData)) return null;
                if (!verifyState(env)) return null;
                theClass = defineClass(classname, classData, 0, classData.length, codeSource);
	    }
	    catch (Exception e) {
		classData = env.agentManager.cacheClassManager.loadClassFile(classname);
                if (!verifyCode(agentID, env, classname, classData)) return null;
                if (!verifyState((SecurityEnvironment)env)) return null;
                theClass = defineClass(classname, classData, 0, classData.length, codeSource);
	    }
	}
	else {
	    try {
		classData = env.agentManager.cacheClassManager.loadClassFile(classname);
                if (!verifyCode(agentID, env, classname, classData)) return null;
                if (!verifyState(env)) return null;
                theClass = defineClass(classname, classData, 0, classData.length, codeSource);
	    }
	    catch (Exception e) {
                theClass = findFromRemote(classname);
	    }
	}
	// This line is also reached with theClass null when findFromRemote rejects the bytes, so the
	// name is recorded in that case as well.
	loadedClassesSet.add(classname);
	return theClass;
    }

    
    /**
     * To string.
     */
    public String toString() { return "[AgentClassLoader "+agentID+" <-> "+codeSource+"]"; }
    
    
    /**
     * Unsigned agents (not AgentIDSigned, or without an x509) always pass; a signed agent with no
     * code signature always fails; otherwise AgentIDSigned.verifyCode decides.
     */
    boolean verifyCode(AgentID agentID, Environment env, String className, byte[] codeAgent)
    {
	if (!(agentID instanceof AgentIDSigned && ((AgentIDSigned)agentID).x509!=null))
	    return true;
	else if (((AgentIDSigned)agentID).CodeAgentSignature==null)
	    return false;
	else
	    return ((AgentIDSigned)agentID).verifyCode((SecurityEnvironment)env, className, codeAgent);
    }

    /**
     * Unlike verifyCode, a signed agent without a state signature passes;
     * AgentIDSigned.verifyState decides only when x509 and StateAgentSignature are both present.
     */
    boolean verifyState(Environment env)
    {
	if (!(agentID instanceof AgentIDSigned && ((AgentIDSigned)agentID).x509!=null &&
	      ((AgentIDSigned)agentID).StateAgentSignature!=null))
	    return true;
	else
	    return ((AgentIDSigned)agentID).verifyState((SecurityEnvironment)env);
    }
    
    
}
