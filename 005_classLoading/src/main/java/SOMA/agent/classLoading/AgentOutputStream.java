package SOMA.agent.classLoading;

import SOMA.agent.Agent;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.TreeSet;

/** 
 *   Una classe simile alla {@link java.io.ObjectOutputStream}<br>
 * In essa è stato ridefinito il metodo <code>annotateClass(Class c)</code>
 * che visita ogni classe serializzata e verifica se appartiene al classloader dell'agente.
 * Se cio' e verificato, allora il nome della classe &egrave; aggiunto a un insieme
 * mantenuto dallo stream. Cosi facendo permette di marcare solo quei file che devono essere
 * realmente spediti.
 */
public class AgentOutputStream extends ObjectOutputStream {

    /** Il classloader */
    private AgentClassLoader loader = null;
    
    /** Il Set dei nomi delle classi caricate dal classloader dell'agente */
    private Set classToLoadSet = new TreeSet();
    
    public AgentOutputStream(OutputStream out, Agent agent) throws IOException {
        super(out);
        // an agent created from the class path has no AgentClassLoader: nothing to mark
        if(agent.getClass().getClassLoader() instanceof AgentClassLoader)
            this.loader = (AgentClassLoader)agent.getClass().getClassLoader();
    }
    
    protected void annotateClass(Class c) throws IOException {
        if(loader != null && loader.equals(c.getClassLoader())){
            classToLoadSet.add(c.getName());
        }
    }
    
    public Set getClassToLoadSet(){
        return classToLoadSet;
    }
}
