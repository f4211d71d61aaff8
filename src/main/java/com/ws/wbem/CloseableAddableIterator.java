package com.ws.wbem;

import java.util.LinkedList;
import java.util.NoSuchElementException;

import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * Hands the results of a provider's worker thread to the server reading them: the worker adds elements and
 * says when it is done, the reader waits for them.
 */
public class CloseableAddableIterator<E> implements CloseableIterator<E> {

    /**
     * Guarded by this object's monitor; every access to it is in a synchronized method.
     */
    private final LinkedList<E> mElements = new LinkedList<>();
    private boolean             mDone;
    private boolean             mClosed;
    private WBEMException       mException;

    /** Adds an element for the reader; ignored once the iterator is closed. */
    public synchronized void add(final E element) {
        // Once closed, new elements are dropped, so a reader that stopped holds no more of them.
        if (!mClosed) {
            mElements.add(element);
            // Wakes a reader blocked in hasNext.
            notifyAll();
        }
    }

    /** Says that no more elements will be added. */
    public synchronized void done() {
        mDone = true;
        notifyAll();
    }

    /** Whether no more elements will be added. */
    public synchronized boolean isDone() {
        return mDone;
    }

    /** Sets the error that ended the work. */
    public synchronized void setException(final WBEMException exception) {
        mException = exception;
    }

    /** The error that ended the work, or null. */
    @Override
    public synchronized WBEMException getWBEMException() {
        return mException;
    }

    /** Stops the reading: the elements are dropped and no more are taken. */
    @Override
    public synchronized void close() {
        mClosed = true;
        // Clearing the elements makes hasNext return false at once, even if elements were left
        // unread.
        mElements.clear();
        notifyAll();
    }

    /** Whether the reader closed the iterator. */
    public synchronized boolean isClosed() {
        return mClosed;
    }

    /** Waits until an element is there, or the iterator is done or closed. */
    @Override
    public synchronized boolean hasNext() {
        while (mElements.isEmpty() && !mDone && !mClosed) {
            try {
                wait();
            } catch (final InterruptedException e) {
                // Keeps the interrupt flag set for the caller; the reader then sees no more
                // elements, as if the work were done.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // After done, the elements still held are returned until the list is drained.
        return !mElements.isEmpty();
    }

    /** The next element, once there. */
    @Override
    public synchronized E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The monitor is reentrant and stays held from hasNext to here, so no other thread can
        // empty the list between the check and removeFirst.
        return mElements.removeFirst();
    }
}
