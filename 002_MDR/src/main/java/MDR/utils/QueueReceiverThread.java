/*
 * Response thread that puts each message matching no pending request into a queue instead of
 * ignoring it.
 */
package MDR.utils;

import SOMA.agent.Mailbox;
import SOMA.agent.Message;

public class QueueReceiverThread extends ResponseReceiverThread {

	Queue queue;
	
	public QueueReceiverThread(Mailbox mail,Queue queue) {
		super(mail);
		this.queue=queue;
	}
	
	public void analyzeUnknown(Message msg) {
		queue.put(msg);
	}
}
