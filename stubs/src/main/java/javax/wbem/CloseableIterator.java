/* Replacement of the JSR 48 API interface (no registry serves it here): only the members this project calls. */
package javax.wbem;

import java.util.Iterator;

/** An iterator over the results of an operation, which may end with an error. */
public interface CloseableIterator<E> extends Iterator<E> {

    /** Stops the iteration and frees what it holds. */
    void close();

    /** The error that ended the operation, or null. */
    WBEMException getWBEMException();
}
