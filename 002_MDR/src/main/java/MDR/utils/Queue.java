package MDR.utils;

/**

 * This interface declares the methods that each
 * queue implementation should provide.
 *
 */

public interface Queue
{

        /**
         * Throws EmptyQueueException when empty; put may throw FullQueueException when full.
         */
        Object get() throws EmptyQueueException;

        boolean isEmpty();

        boolean isFull();

        Object peek() throws EmptyQueueException;

        void put(Object obj) throws FullQueueException;

        int size();
}
