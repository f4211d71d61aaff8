/* Replacement of the JSR 48 API class (no registry serves it here): only the members this project calls. */
package javax.cim;

import java.util.Arrays;

/** A named, typed CIM property value, which may be a key. */
public class CIMProperty<E> {

    private final String mName;
    private final E      mValue;

    /** Creates the property; its type and key flag are not kept, since nothing here reads them. */
    public CIMProperty(final String name, final CIMDataType type, final E value, final boolean key) {
        mName = name;
        mValue = value;
    }

    /** The property's name. */
    public String getName() {
        return mName;
    }

    /** The property's value. */
    public E getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mName + "=" + (mValue instanceof String ? "\"" + mValue + "\"" : mValue instanceof Object[] ? Arrays.toString((Object[]) mValue) : mValue);
    }
}
