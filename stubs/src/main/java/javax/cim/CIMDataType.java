/* Replacement of the JSR 48 API class (no registry serves it here): only the members this project calls. */
package javax.cim;

/** The type of a CIM property: a named intrinsic type, or a reference to a class. */
public class CIMDataType {

    /** string */
    public static final CIMDataType STRING_T = new CIMDataType("string");

    /** boolean */
    public static final CIMDataType BOOLEAN_T = new CIMDataType("boolean");

    /** uint16 */
    public static final CIMDataType UINT16_T = new CIMDataType("uint16");

    /** uint64 */
    public static final CIMDataType UINT64_T = new CIMDataType("uint64");

    /** uint16[] */
    public static final CIMDataType UINT16_ARRAY_T = new CIMDataType("uint16[]");

    /**
     * Only a name is kept; JSR 48 types also carry a type code.
     */
    private final String mName;

    /** Creates the type of a reference to the named class. */
    public CIMDataType(final String refClassName) {
        mName = refClassName;
    }
}
