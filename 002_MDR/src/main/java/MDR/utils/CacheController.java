/*
 * Runs a background loop that calls Cache.check, then sleeps about one second, until quit is
 * called.
 */
package MDR.utils;

public class CacheController extends Thread
{

        Cache cache;
        volatile boolean exit;

        /** Costruttore di default.
          */
        public CacheController(Cache cache)
        {
                this.cache=cache;
                exit=false;
        }

        /** Termina l'esecuzione del thread.
          */
        public void quit()
        {
                exit=true;
        }

        public void run()
    {
        System.out.println("Controllore cache partito");
        // exit is volatile, so this thread sees a flag set by quit on another thread. The loop
        // then ends after the current check and sleep, up to about a second later.
        while(!exit)
                {
            cache.check();
            try
            {
                   sleep(1000);
            }
            catch(InterruptedException ie)
            {
            }
        }
        System.out.println("Stop controllore cache");
        }
}
