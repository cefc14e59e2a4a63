package MDR.utils;

class ResponseEntry
{
        ResponseReceiver receiver;
        long timeout;

        /** Costruttore di default.
          *  @param receiver receiver da allertare
          *  @param timeout timeout
          */
        public ResponseEntry(ResponseReceiver receiver,int timeout)
        {
                this.receiver=receiver;
                // Timeout counts seconds: 60 gives an expiry 60000 ms from now, 60000 gives
                // 60000000 ms.
                this.timeout=System.currentTimeMillis()+timeout*1000;
        }

        /** Restituisce il receiver da allertare
          *  @return receiver da allertare
          */
        public ResponseReceiver getReceiver()
        {
                return receiver;
        }

        /** Controlla se il timeout &egrave; scaduto.
          *  @return true se il timeout &egrave; scaduto
          */
        public boolean isTimeouted()
        {
                // Checked at most once a second by checkTimeouts, so expiry may lag by that much.
                return System.currentTimeMillis()>=timeout;
        }
}
