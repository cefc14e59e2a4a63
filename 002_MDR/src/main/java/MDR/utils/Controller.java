package MDR.utils;

/**
 * Never stops: every 100 ms, while the queue holds more than supthreshold items, asks the pool for
 * one more thread. With supthreshold 10 and a queue of 20, up to ten threads a second may be
 * requested; newActivity caps them at maxthreads.
 */
class Controller extends Thread
{
        ThreadPool pool;
        Queue msgQueue;
        int supthreshold;

        /** Costruttore di default.
          *  Nota per gli sviluppatori: nessun altra classe dovrebbe usare questo costruttore.
          *  Questa classe viene usata dal metodo {@link ThreadPool#startPool()} per avviare il meccanismo d'attivazione di nuovi thread.
          *  Non deve essere usata direttamente!!!
          */
        Controller(ThreadPool pool,Queue msgQueue,int supthreshold)
        {
                this.pool=pool;
                this.msgQueue=msgQueue;
                this.supthreshold=supthreshold;
        }

        public void run()
        {
                while(true)
                {
                        if(msgQueue.size()>supthreshold)
                        {
                                pool.newActivity();
                        }
                        try{sleep(100);}
                        catch(InterruptedException ie){};
                }
        }
}
