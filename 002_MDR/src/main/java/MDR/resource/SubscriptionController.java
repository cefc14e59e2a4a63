/*
 * Thread that drives a subscription, calling check and then sleeping about a second until quit is
 * set.
 */
package MDR.resource;

/*
 * questo Controller aggiorna periodicamente una sottoscrizione alle query
 */

class SubscriptionController extends Thread
{
	Subscription subscription;
	/**
	 * Volatile so the loop sees quit set from another thread.
	 */
	volatile boolean quit = false;
	
	SubscriptionController(Subscription subscription)
	{
		this.subscription = subscription;
	}

	void quit()
	{
		quit = true;
	}
	
	public void run()
	{
		while (!quit)
		{
			subscription.check();

			try {Thread.sleep(1000);}
			catch (InterruptedException e) {}	
		}
	}
}
