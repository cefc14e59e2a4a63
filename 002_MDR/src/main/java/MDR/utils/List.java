/*
 * Singly linked list that UnlimitedQueue uses as a FIFO store: append adds at the tail,
 * extractHead and head read the front, and insertHead pushes onto the front.
 */
package MDR.utils;

public class List {
	ListNode first;
	ListNode last;
	
	
	public List() {
		first = null;
		last = null;
	}
	
	public synchronized void append(Object element) {
		ListNode newnode = new ListNode(element, null);
		if (last == null) {
			last = newnode;
			first = last;
		} else {
			last.setNext(newnode);
			last = newnode;
		}
	}
	
	public synchronized Object extractHead() {
		if(first == null)
			return null;
		Object retobj = first.getElement();
		first = first.getNext();
		// last is reset when the removed node was the only one, so first and last are both null
		// whenever the list is empty.
		if (first == null) last = first;
		return retobj;
	}
	
	public synchronized Object head(){
		if(first == null)
			return null;
		return first.getElement();
	}
	
	public synchronized void insertHead(Object element) {
		ListNode newnode = new ListNode(element, first);
		if (first == null) {
			first = newnode;
			last = first;
		} else {
			first = newnode;
		}
	}
}
