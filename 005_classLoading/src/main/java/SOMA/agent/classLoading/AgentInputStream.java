package SOMA.agent.classLoading;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

/** 
 * Una classe simile alla {@link java.io.ObjectInputStream}. In questa si ridefinisce la 
 * risoluzione delle classi, che vengono caricate tramite il class loader dell'agente. 
 */
public class AgentInputStream extends ObjectInputStream {
    
    /** Il classloader */
    private AgentClassLoader loader = null;
    
    public AgentInputStream(InputStream in, AgentClassLoader loader) throws IOException, StreamCorruptedException {
        super(in);
        this.loader = loader;
    }
    
    protected Class resolveClass(ObjectStreamClass osc) throws IOException, ClassNotFoundException {
        // forName, unlike loadClass, also resolves array classes
        return Class.forName(osc.getName(), false, loader);
    }
}
