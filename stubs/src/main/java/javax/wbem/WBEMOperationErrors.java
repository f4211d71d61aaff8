/* Replacement of the JSR 48 API class (no registry serves it here): only the members this project calls. */
package javax.wbem;

import javax.cim.CIMObjectPath;

/** Builds the standard errors of operations. */
public class WBEMOperationErrors {

    /** The error of an operation asked to continue on error, which the provider does not support. */
    public static WBEMException getContinuationOnErrorNotSupportedException(final CIMObjectPath path, final WBEMOperation operation, final String message) {
        return new WBEMException(WBEMException.CIM_ERR_CONTINUATION_ON_ERROR_NOT_SUPPORTED, "ContinueOnError not supported by " + operation + " on " + path);
    }

    /** The error of an operation given a filter query, which the provider does not support. */
    public static WBEMException getFilteringNotSupportedByProviderException(final CIMObjectPath path, final WBEMOperation operation, final String message) {
        return new WBEMException(WBEMException.CIM_ERR_FILTERED_ENUMERATION_NOT_SUPPORTED, "Filtering not supported by " + operation + " on " + path);
    }
}
