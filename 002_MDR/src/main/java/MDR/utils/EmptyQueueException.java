package MDR.utils;

/**
 * Thrown on an attempt to get an element from an empty
 * queue.
 *
 */

public class EmptyQueueException extends RuntimeException
{
        /**
         * Unchecked, so Queue callers need not catch it; check isEmpty first.
         */
        public EmptyQueueException()
        {
        }

        public EmptyQueueException(String msg)
        {
                super(msg);
        }
}
