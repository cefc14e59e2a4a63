import java.io.Serializable;

/**
	La classe OKReply rappresenta una risposta ad una richiesta che ha avuto successo
*/
public class OKReply extends Reply implements Serializable{
	Object parameter;
	/**
	 * The message is always "NO ERRORS". The parameter carries the result and may be any object,
	 * or null.
	 */
	public OKReply(Object par){
		super("NO ERRORS");
		parameter = par;
	}
	public Object getParameter(){
		return parameter;
	}

}
