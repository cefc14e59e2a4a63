/*
 * Node of List holding one element and the link to the next node. Its accessors synchronize on the
 * node, while List's own methods serialize changes to the chain as a whole.
 */
package MDR.utils;

class ListNode
{
        Object element;
        ListNode next;

        ListNode(Object element, ListNode next)
        {
                setElement(element);
                setNext(next);
        }

        synchronized Object getElement()
        {
                return element;
        }

        synchronized ListNode getNext()
        {
                return next;
        }

        synchronized void setElement(Object element)
        {
                this.element=element;
        }

        synchronized void setNext(ListNode next)
        {
                this.next=next;
        }
}
