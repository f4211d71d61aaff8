/* Replacement of the JSR 48 API class (no registry serves it here): only the members this project calls. */
package javax.wbem;

import javax.cim.CIMInstance;

/** A CIM error, with its DMTF code. */
public class WBEMException extends Exception {

    private static final long serialVersionUID = 1L;

    /** A general error. */
    public static final int CIM_ERR_FAILED = 1;

    /** The class is not valid for the operation. */
    public static final int CIM_ERR_INVALID_CLASS = 5;

    /** The object does not exist. */
    public static final int CIM_ERR_NOT_FOUND = 6;

    /** Filtered enumeration is not supported. */
    public static final int CIM_ERR_FILTERED_ENUMERATION_NOT_SUPPORTED = 25;

    /** Continuation on error is not supported. */
    public static final int CIM_ERR_CONTINUATION_ON_ERROR_NOT_SUPPORTED = 26;

    private final int mID;

    /** Creates the error with no message. */
    public WBEMException(final int id) {
        this(id, null);
    }

    /** Creates the error with a message. */
    public WBEMException(final int id, final String message) {
        this(id, message, null, null);
    }

    /** Creates the error with a message and its cause; the error instances are not kept. */
    public WBEMException(final int id, final String message, final CIMInstance[] errors, final Throwable cause) {
        super(message, cause);
        mID = id;
    }

    /** The error's code. */
    public int getID() {
        return mID;
    }
}
