package SOMA.agent.classLoading;

import SOMA.Environment;
import SOMA.naming.AgentID;
import SOMA.naming.AgentIDSigned;
import SOMA.security.SecurityEnvironment;
import SOMA.security.SignatureVerifyException;
import SOMA.security.infrastructure.entrust.EntrustToSoma;
import SOMA.utility.WaitAndTimeout;

import java.net.URL;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.Set;

/**
 * <P>
 * E' un class loader sicuro. Prima di definire una classe dell'agente ne
 * verifica le firme del codice e dello stato.
 * </P>
 */
public class AgentClassLoaderSecurity extends AgentClassLoader {

	/**
	 * Costruisce un class loader sicuro per l'agente di cui esso carica il codice
         *
         * @param env L'environment a cui l'agente è associato
         * @param agentClass Il nome della classe dell'agente
         * @param agentID L'agentID dell'agente
         * @throws SignatureVerifyException Se il caricamento non avviene con successo
	 */
	public AgentClassLoaderSecurity(
            final Environment env,
            String agentClass, 
            AgentID agentID) throws SignatureVerifyException {
            this.env = env;
            this.agentID = agentID;
            
            System.out.println("             codesource: "+AgentToURL(agentClass,agentID));
            System.out.println("        distinguishname: "+(new EntrustToSoma()).getAgentPrincipal(((AgentIDSigned)agentID).x509.getSubjectDN().getName()));
            codeSource = new CodeSource(AgentToURL(agentClass, agentID), new Certificate[0]); 
        }
       
	/**
	 * Costruisce un class loader sicuro per l'agente di cui esso carica il codice<br>
         *
         * @param env L'environment
         * @param agentClass Il nome della classe dell'agente
         * @param agentID L'agentID dell'agente
         * @param sw uno switch (non utilizzato)
         * @throws SignatureVerifyException Se il caricamento non avviene con successo
	 */
	public AgentClassLoaderSecurity(Environment env, String agentClass, AgentID agentID, boolean sw) throws SignatureVerifyException{
            this.env = env;
            this.agentID = agentID;
            System.out.println("             codesource: "+AgentToURL(agentClass,agentID));
            System.out.println("        distinguishname: "+((AgentIDSigned)agentID).x509.getSubjectDN().getName());
            codeSource = new CodeSource(AgentToURL(agentClass, agentID), new Certificate[0]); 
        }
        
        
	/**
	 * Permette di conoscere l'url associato ad un AgentID, firmato (con x509) o anonimo.<br>
	 *
         * @param agentClass Il nome della classe dell'agente
	 * @param agentID L'agentID dell'agente
	 * @return L'url cha sara usato per il nuovo agente.
	 */    
	
        public static URL AgentToURL(String agentClass, AgentID agentID) {
	    URL url = null;
	    try {
		if (agentID instanceof AgentIDSigned && ((AgentIDSigned)agentID).x509 !=null ) {
		    
		    url = new URL("http:/" + "" +
				  (new EntrustToSoma()).getAgentPrincipal(((AgentIDSigned)agentID).x509.getSubjectDN().getName()) +
				  "/" + agentID.place.domain + "/" + agentID.place.place + "/" + agentClass + "/" + agentID.ID);
		}
		else {
		    url = new URL("http://" + "anonymous/" + agentID.place.domain + "/" + agentID.place.place + "/" +
				  agentClass + "/" + agentID.ID);
		}
	    }
	    catch(Exception sex) { sex.printStackTrace(); }
	    return url;
	}  
   	
    /**
	 * Effettua il caricamento della classe effettuando i controlli di<br>
	 * sicurezza sull'agente di cui carichiamo il codice e sull'ambiente in cui<Br>
	 * stiamo andando ad inserirlo.
     * @param className  The name of the agents class
	 * @return La classe dell'agente
	 * @throws ClassNotFoundException Se la classe non e stata trovata
	 */
	protected Class findClass(final String className) throws ClassNotFoundException{  
		try {
			Class theClass = (Class)java.security.AccessController.doPrivileged
			(new java.security.PrivilegedExceptionAction() {
				public Object run() throws Exception{
					return myFindClass(className);
				}
			});
			if (theClass == null) throw new ClassNotFoundException("AgentClassManager.findClass: signature verification failed on Class " + className);
			return theClass;
		} catch (java.security.PrivilegedActionException pae) {
			throw new ClassNotFoundException("AgentClassManager.findClass: Exception" +" on Class " + className, pae.getException());
		}
	}
    
	/**
	 * Effettua il caricamento remoto della classe, cioe invia una richiesta<Br>
	 * al posto di provenienza e attende il ritorno del payload 
	 * (crea un WaitAndTimeout ). Sui dati ricevuti viene fatto un controllo sulle firme<br>
	 * del codice e dello stato dell'agente.
     * @param className  The name of the agents class
	 * @return La classe dell'agente, o null se la verifica fallisce
	 * @throws ClassNotFoundException Se la classe non puo essere trovata
	 */
	public Class findFromRemote(final String className) throws ClassNotFoundException, SignatureVerifyException {
		
		// costruisce la classe -------------------------------------------------------------
		Class theClass = null;
		byte[] classData = null;
                
                WaitAndTimeout syncho = new WaitAndTimeout(60000L,"class "+className,env.out);
                int synchroIndex = env.agentManager.indexStore.put(syncho);
                int classDataIndex = env.agentManager.indexStore.put(new Object()); 
                
                try {
                    
                    env.networkManager.startPermanentConnection(agentID.getHome());
                    
                    if(!env.networkManager.sendCommand(agentID.getHome(), new ClassRequestCommand(className, env.placeID, classDataIndex, synchroIndex)))
                        throw new ClassNotFoundException("AgentClassManager.findClass: can't send ClassRequestCommand.");
                    // 2: attesa scaduta
                    if(syncho.Wait() == 2) {
                        env.err.println(this.toString()+"PROBLEMA DI CLASSLOADING. Aspetto 20 secondi prima di lanciare l'eccezione!");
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
                    env.agentManager.indexStore.remove(synchroIndex);
                    env.agentManager.indexStore.remove(classDataIndex); 
                    env.networkManager.stopPermanentConnection(agentID.getHome());
                }
                if(classData != null){ 
                    final byte[] finalClassData = classData;
                    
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
                
                if(classData == null) throw new ClassNotFoundException("AgentClassManager.findClass: no class data received for " + className);
                if( !verifyCode( agentID,env,className, classData) ) return null;
		// controllo il codice
		if( !verifyState( (SecurityEnvironment)env)) return null;
		// controllo lo stato
		theClass =  defineClass(className, classData, 0, classData.length, codeSource);
		
		return theClass;
	}
    
	/* (non-Javadoc)
	 * @see SOMA.agent.classLoading.AgentClassLoader#getLoadedClassesSet()
	 */
	public Set getLoadedClassesSet(){
		return loadedClassesSet;
	}
    
	/** Carica la classe verificando il codice e lo stato dell'agente */
	final Class myFindClass(String className) throws Exception, SignatureVerifyException {
		byte[] classData = null;
		Class theClass = null;
		
		if(agentID.getHome().equals(env.placeID)){  
			// prova a caricare la classe dalla directory dell'agente
			try {
				classData = 
					env.agentManager.agentClassManager.loadClassFile(className);
				System.out.println(" sono nella prima verify");
				
				if( !verifyCode( agentID,env,className, classData) ) return null;
				// controllo il codice
				if( !verifyState( env) ) return null;
				// controllo lo stato
				theClass = defineClass(className,classData,0,classData.length,codeSource);
			} // l'agente e' venuto con la classe
			catch (Exception e) { 
				// cerca nella cache delle classi
				classData =  env.agentManager.cacheClassManager.loadClassFile(className);
				if( !verifyCode( agentID,env,className, classData) ) return null;
				// controllo il codice
				if( !verifyState((SecurityEnvironment) env) ) return null;
				// controllo lo stato
				theClass = defineClass(className,classData,0,classData.length,codeSource);
				
			} // preso dalla cache e verificato
		}
		else {
			try {
				// cerca in cache delle classi
				classData = env.agentManager.cacheClassManager.loadClassFile(className);
				if( !verifyCode( agentID,env,className, classData) ) return null;
				// controllo il codice
				if( !verifyState( env) ) return null;   
				// controllo lo stato
				theClass = defineClass(className,classData,0,classData.length,codeSource);
			} // preso dalla cache e verificato
			catch (Exception e) {
				// cerca nella location dell'agente
				theClass = findFromRemote(className);
			}
		}
		
		loadedClassesSet.add(className);
		return theClass;
	}
    
	public String toString(){
		return "[AgentClassLoader " + agentID + " <-> " + codeSource + "]";
	}
    
	/** Verifica la firma del codice dell'agente, se presente. */
	
        boolean verifyCode(AgentID agentID, Environment env, String className, byte[] classData) {
	    if ((agentID instanceof AgentIDSigned)) {
		if (((AgentIDSigned)agentID).x509 != null) {
		    return ((AgentIDSigned)agentID).CodeAgentSignature != null
			&& ((AgentIDSigned)agentID).verifyCode((SecurityEnvironment)env, className, classData);
		}
		else {
		    return true; // agenti senza certificato vengono accettati
		}
	    }
	    return true;
	}

	/**
	 * Effettua controlli sullo stato dell'agente
	 * @return true se ha soddisfatto la sicurezza
	 */
	boolean verifyState(Environment env) {
	    if ((agentID instanceof AgentIDSigned)) {
		if ((((AgentIDSigned)agentID).x509 != null) && 
		    (((AgentIDSigned)agentID).StateAgentSignature != null)) {
		    return ((AgentIDSigned)agentID).verifyState((SecurityEnvironment)env);
		}
		else { 
		    return true; // agenti senza firma dello stato vengono accettati
		}
	    }
	    return true;
	}
}
