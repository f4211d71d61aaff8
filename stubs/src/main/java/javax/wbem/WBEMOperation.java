/* Replacement of the JSR 48 API enum (no registry serves it here): only the members this project calls. */
package javax.wbem;

/** The WBEM operations. */
public enum WBEMOperation {
    /** OpenAssociatorInstances */
    OPENASSOCIATORS,
    /** OpenReferenceInstances */
    OPENREFERENCES
}
