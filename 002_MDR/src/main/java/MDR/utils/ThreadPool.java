package MDR.utils;

/**Implementazione di una gestione di thread in stile threadpool
  */
public abstract class ThreadPool implements Runnable
{
        /** Numero iniziale di thread
          */
        int minthreads; // numero iniziale di threads
        /** Numero massimo di thread
          */
        int maxthreads;
        /**
         * Counts threads started by startPool and newActivity; lowered only by run() when a worker
         * retires.
         */
        int currentthreads; //numero corrente di threads
        /** Soglia che attiva la generazione di thread
          */
        int supthreshold; //soglia che se sovrapassata istanzia threads fino a maxthreads
        /** Soglia che riduce il numero di threads
          */
        int infthreshold; //se scende sotto istanzia il numero iniziale di threads
        /**
         * Workers wait on this object's monitor, so a Queue implementation must notify it on put,
         * as UnlimitedQueue does.
         */
        Queue msgQueue; //queue dei msg da analizzare
        /**
         * The Runnable each new thread runs; defaults to this pool, whose run() is the worker
         * loop.
         */
        Runnable activity;

        final int queuedim=100;
        /** Costruttore di default.
          * Qualsiasi agente che usa il ThreadPool dovrebbe estendere questa classe e implementare un insieme di metodi astratti.
          * Quasi tutti i parametri di default possono essere modificati (al costo di rendere la classe più complicata da usare!):
          * {@link #minthreads}, {@link #maxthreads}, {@link #supthreshold}, {@link #infthreshold}, {@link #msgQueue}.
          */

        public ThreadPool(int minthreads, int maxthreads, int supthreshold, int infthreshold)
        {
                this.minthreads=minthreads;
                this.maxthreads=maxthreads;
                this.supthreshold=supthreshold;
                this.infthreshold=infthreshold;
                msgQueue= new UnlimitedQueue();
                activity=this;
                // Runs from every constructor, so workers and the Controller start before a
                // subclass constructor body has run.
                startPool();
        }

        /** Costruttore di default.
          * Qualsiasi agente che usa il ThreadPool dovrebbe estendere questa classe e implementare un insieme di metodi astratti.
          * @param minthreads: numero minimo di thread sempre attivi
          * @param maxthreads: numero massimo di thread
          * @param supthreshold: threshold per l'attivazione di un nuovo thread
          * @param infthreshold: threshold inferiore per la disattivazione di thread
          * @param msgQueue: messaggi in arrivo
          */
        public ThreadPool(int minthreads,int maxthreads,int supthreshold,int infthreshold,Queue msgQueue)
        {
                this.minthreads=minthreads;
                this.maxthreads=maxthreads;
                this.supthreshold=supthreshold;
                this.infthreshold=infthreshold;
                this.activity=this;
                this.msgQueue=msgQueue;
                startPool();
        }

        /** Costruttore di default.
          * Qualsiasi agente che usa il ThreadPool dovrebbe estendere questa classe e implementare un insieme di metodi astratti.
          * @param minthreads: numero minimo di thread sempre attivi
          * @param maxthreads: numero massimo di thread
          * @param supthreshold: threshold per l'attivazione di un nuovo thread
          * @param infthreshold: threshold inferiore per la disattivazione di thread
          * @param msgQueue: messaggi in arrivo
          * @param activity: thread da generare (deve implementare Runnable).
          */
        public ThreadPool(int minthreads,int maxthreads,int supthreshold,int infthreshold,Queue msgQueue,Runnable activity)
        {
                this.minthreads=minthreads;
                this.maxthreads=maxthreads;
                this.supthreshold=supthreshold;
                this.infthreshold=infthreshold;
                this.activity=activity;
                this.msgQueue=msgQueue;
                startPool();
        }

        /** Costruttore di default.
          * Qualsiasi agente che usa il ThreadPool dovrebbe estendere questa classe e implementare un insieme di metodi astratti.
          * @param minthreads: numero minimo di thread sempre attivi
          * @param maxthreads: numero massimo di thread
          * @param supthreshold: threshold per l'attivazione di un nuovo thread
          * @param infthreshold: threshold inferiore per la disattivazione di thread
          * @param activity: thread da generare (deve implementare Runnable).
          */
        public ThreadPool(int minthreads,int maxthreads,int supthreshold,int infthreshold,Runnable activity)
        {
                this.minthreads=minthreads;
                this.maxthreads=maxthreads;
                this.supthreshold=supthreshold;
                this.infthreshold=infthreshold;
                msgQueue=new UnlimitedQueue();
                this.activity=activity;
                startPool();
        }

        /** Questo metodo astratto, deve essere implementato perchè rappresenta l'azione eseguita dal thread generato.
          * L'argomento è l'oggetto estratto dalla testa della coda di elementi da analizzare.
          * @param msg elemento estratto dalla coda
          * @see MDR.utils.ThreadPool#msgQueue
          */
        public abstract void activity(Object msg);

        /** Permette di ottenere la coda di elementi da analizzare.
          * @return a Queue - coda di elementi da analizzare
          * @see MDR.utils.ThreadPool#msgQueue
          */
        public Queue getMsgQueue()
        {
                return msgQueue;
        }

        /**
         * Called by Controller; check and increment share the pool lock with the decrement in
         * run(), so no thread is added once maxthreads is reached.
         */
        synchronized void newActivity()
        {
                if(currentthreads<maxthreads)
                {
                        new Thread(activity).start();
                        currentthreads++;
                }
        }

        public void run()
        {
                Object msg;
                while(true)
                {
                        // Check and wait under the queue lock, so a put's notifyAll cannot slip in
                        // between isEmpty and wait.
                        synchronized(msgQueue)
                        {
                                // A loop, not an if: several workers wake on one notifyAll and
                                // only one gets the item.
                                while(msgQueue.isEmpty())
                                {
                                        try
                                        {
                                                msgQueue.wait();
                                        }
                                        catch(InterruptedException ie){};
                                }
                                msg=msgQueue.get();
                        }
                        // Runs outside the queue lock so other workers can take items meanwhile.
                        activity(msg);
                        synchronized(this)
                        {
                                // Retires this worker once the queue has drained to infthreshold,
                                // keeping at least minthreads alive. Example: min 2, inf 3, 4
                                // threads and 3 queued items: this worker exits, leaving 3.
                                if(msgQueue.size() <=infthreshold && currentthreads >minthreads)
                                {
                                        currentthreads--;
                                        break;
                                }
                        }
                }
        }

        /**
         * Starts minthreads workers plus one Controller that never stops.
         */
        protected void startPool()
        {
                for(int i=0;i<minthreads;i++)
                        new Thread(activity).start();
                currentthreads=minthreads;
                new Controller(this,msgQueue,supthreshold).start();
        }
}
