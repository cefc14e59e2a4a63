package MDR.utils;

/**
 * Thrown on an attempt to insert an element into
 * a full queue.
 *
 */

public class FullQueueException extends RuntimeException
{
        /**
         * Unchecked; UnlimitedQueue never throws it, bounded Queue implementations may.
         */
        public FullQueueException()
        {
        }

        public FullQueueException(String msg)
        {
                super(msg);
        }
}
