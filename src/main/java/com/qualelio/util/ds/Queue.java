package com.qualelio.util.ds;

import com.qualelio.util.Assert;

/**
 * Thread-safe FIFO queue data structure with expandable backing array.
 */
public class Queue {

	public Queue(int initialCapacity, int expansion) {
		Assert.notFalse(initialCapacity > 0);
		Assert.notFalse(expansion > 0);
		m_elements = new Object[initialCapacity];
		m_iHead = 0;
		m_iTail = 0;
		m_iCapacity = initialCapacity;
		m_iExpansion = expansion;
	}

	/**
	 * Place a new element at the end of the queue.
	 *
	 * @param element the element to insert in the queue
	 * @return returns specified element
	 */
	public synchronized Object insert(Object element)
	{
		// Writes the slot then advances tail with wrap-around; tail reaching head means the array
		// is full.
		m_elements[m_iTail] = element;
		m_iTail++;
		m_iTail %= m_iCapacity;
		if (m_iHead == m_iTail)
			expand();
		// Wakes every thread blocked in remove, peek or removeAll: a peek does not consume, so
		// waking only one could leave a remover waiting beside an element.
		notifyAll();
		return(element);
	}

	/**
	 * Place a new element at the front of the queue.
	 *
	 * @param element the element to insert in the queue
	 */
	public synchronized void insertFront(Object element)
	{
		// Decrement head modulo capacity
		m_iHead--;
		// Adding capacity before the modulo keeps the index non-negative: head 0, capacity 10
		// gives 9.
		m_iHead += m_iCapacity;
		m_iHead %= m_iCapacity;

		m_elements[m_iHead] = element;
		// The front slot just filled the last free cell, so grow now to keep head != tail for a
		// non-empty queue.
		if (m_iHead == m_iTail)
			expand();
		notifyAll();
	}

	/**
	 * Return next element off the queue, waiting while it is empty.
	 *
	 * @return returns next element or null if interrupted while waiting.
	 */
	public synchronized Object remove()
	{
		// Equal indices always mean empty, since inserts expand at once when full.
		while(m_iHead == m_iTail)
		{
			try
			{ wait();
			}
			catch(InterruptedException e) 
			{
				// An interrupt returns null instead of an element, so callers cannot tell it from
				// a stored null.
				return(null);
			}
		}
		Object retVal = m_elements[m_iHead];
		m_iHead++;
		m_iHead %= m_iCapacity;

		return(retVal);
	}

	/**
	 * Return next element off the queue without consuming the element,
	 * waiting while the queue is empty.
	 *
	 * @return returns next element or null if interrupted while waiting.
	 */
	public synchronized Object peek()
	{
		while(m_iHead == m_iTail)
		{
			try
			{ wait();
			}
			catch(InterruptedException e)
			{
				return(null);
			}
		}
		Object retVal = m_elements[m_iHead];

		return(retVal);
	}

	/**
	 * Empty the queue.
	 */
	public synchronized void clear()
	{

		// The array is replaced rather than cleared so old references are released; capacity is
		// kept.
		m_elements = new Object[m_iCapacity];
		m_iHead = 0;
		m_iTail = 0;
	}

	/**
	 * Return all elements in the queue and then empties the queue,
	 * waiting while the queue is empty.
	 *
	 * @return returns an array of all Objects, or null if interrupted while waiting
	 */
	public synchronized Object[] removeAll()
	{
		// If queue is empty wait
		while(m_iHead == m_iTail)
		{
			try
			{ wait();
			}
			catch(InterruptedException e) 
			{
				return(null);
			}
		}



		Object retVal[];

		if (m_iHead < m_iTail) {
			retVal = new Object[m_iTail - m_iHead];
			System.arraycopy(m_elements, m_iHead, retVal, 0, m_iTail - m_iHead);
		}
		else {
			// Wrapped case: capacity 10, head 8, tail 2 copies 2 + 2 = 4 elements.
			retVal = new Object[m_iCapacity - m_iHead + m_iTail];
			System.arraycopy(m_elements, m_iHead, retVal, 0, m_iCapacity - m_iHead);
			System.arraycopy(m_elements, 0, retVal, m_iCapacity - m_iHead, m_iTail);
		}

		m_elements = new Object[m_iCapacity];
		m_iHead = 0;
		m_iTail = 0;

		return(retVal);
	}

	/**
	 * Return the number of elements currently in the Queue.
	 */
	public synchronized int size()
	{
		// Wrapped size: capacity 10, head 7, tail 3 gives 10 - 7 + 3 = 6.
		if (m_iHead < m_iTail)
			return(m_iTail - m_iHead);
		if (m_iHead > m_iTail)
			return(m_iCapacity - m_iHead + m_iTail);
		return(0);
	}

	/**
	 * Expand the backing array by current expansion parameter.
	 */
	protected void expand()
	{
		// Called only when full; copying head-to-end then start-to-head unrolls the ring so the
		// elements sit in order from index 0.
		Object	extras[] = new Object[m_iCapacity + m_iExpansion];
		System.arraycopy(m_elements, m_iHead, extras, 0, m_iCapacity - m_iHead);
		System.arraycopy(m_elements, 0, extras, m_iCapacity - m_iHead, m_iHead);
		m_elements = extras;
		m_iHead = 0;
		// The old capacity is exactly the element count, so tail points to the first new free
		// slot.
		m_iTail = m_iCapacity;
		m_iCapacity += m_iExpansion;
	}

	/**
	 * All elements are within m_elements array.
	 * Append items at m_iTail after incriminating & end around.
	 * Remove items at m_iHead and incriment with end around.
	 * If (m_iHead == m_iTail) then remove operation has nothing to remove or
	 * insert operation needs to enlarge available space.
	 */
	protected int m_iHead;
	protected int m_iTail;
	protected int m_iCapacity;
	protected Object m_elements[];
	protected int m_iExpansion;
}
