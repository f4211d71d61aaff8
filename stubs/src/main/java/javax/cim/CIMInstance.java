/* Replacement of the JSR 48 API class (no registry serves it here): only the members this project calls. */
package javax.cim;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A CIM instance: its path and its properties. */
public class CIMInstance {

    private final CIMObjectPath    mObjectPath;
    private final CIMProperty<?>[] mProperties;

    /** Creates the instance. */
    public CIMInstance(final CIMObjectPath objectPath, final CIMProperty<?>[] properties) {
        mObjectPath = objectPath;
        mProperties = properties;
    }

    /** The instance's path. */
    public CIMObjectPath getObjectPath() {
        return mObjectPath;
    }

    /** The property of that name (ignoring case), or null. */
    public CIMProperty<?> getProperty(final String name) {
        return find(mProperties, name);
    }

    /** The same instance with only the named properties; null keeps them all. */
    public CIMInstance filterProperties(final String[] propertyList) {
        if (propertyList == null) {
            return this;
        }
        final List<CIMProperty<?>> kept = new ArrayList<>();
        for (final String name : propertyList) {
            final CIMProperty<?> property = getProperty(name);
            if (property != null) {
                kept.add(property);
            }
        }
        return new CIMInstance(mObjectPath, kept.toArray(new CIMProperty<?>[0]));
    }

    static CIMProperty<?> find(final CIMProperty<?>[] properties, final String name) {
        for (final CIMProperty<?> property : properties) {
            if (property.getName().equalsIgnoreCase(name)) {
                return property;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // One line of path and properties; the JSR 48 class prints MOF text.
        return mObjectPath + " " + Arrays.toString(mProperties);
    }
}
