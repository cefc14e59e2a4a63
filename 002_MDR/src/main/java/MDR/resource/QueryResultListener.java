package MDR.resource;

import java.util.EventListener;

/*
 * Questa interfaccia specifica quali metodi devono essere implementati dalle classi
 * che vogliono poter sottoscrivere query e quindi ricevere gli updates periodici dei risultati
 */

public interface QueryResultListener extends EventListener
{
	/**
	 * Called from pool worker threads and from the subscription controller thread.
	 */
	public void updateResult(QueryResultEvent e);
}
