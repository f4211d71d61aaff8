/* Replacement of the JSR 48 API class (no registry serves it here): only the members this project calls. */
package javax.cim;

import java.util.StringJoiner;

/** The path of a CIM class or instance: where it lives, its class and its keys. */
public class CIMObjectPath {

    private final String           mScheme;
    private final String           mHost;
    private final String           mPort;
    private final String           mNamespace;
    private final String           mObjectName;
    private final CIMProperty<?>[] mKeys;
    private final String           mXmlSchemaName;

    /** Creates the path. */
    public CIMObjectPath(final String scheme, final String host, final String port, final String namespace, final String objectName, final CIMProperty<?>[] keys) {
        this(scheme, host, port, namespace, objectName, keys, null);
    }

    /** Creates the path, with the XML schema name of its class. */
    public CIMObjectPath(final String scheme, final String host, final String port, final String namespace, final String objectName, final CIMProperty<?>[] keys,
                         final String xmlSchemaName) {
        mScheme = scheme;
        mHost = host;
        mPort = port;
        mNamespace = namespace;
        mObjectName = objectName;
        mKeys = keys == null ? new CIMProperty<?>[0] : keys;
        mXmlSchemaName = xmlSchemaName;
    }

    /** The scheme. */
    public String getScheme() {
        return mScheme;
    }

    /** The host. */
    public String getHost() {
        return mHost;
    }

    /** The port. */
    public String getPort() {
        return mPort;
    }

    /** The namespace. */
    public String getNamespace() {
        return mNamespace;
    }

    /** The class name. */
    public String getObjectName() {
        return mObjectName;
    }

    /** The XML schema name. */
    public String getXmlSchemaName() {
        return mXmlSchemaName;
    }

    /** The keys. */
    public CIMProperty<?>[] getKeys() {
        return mKeys.clone();
    }

    /** The key of that name (ignoring case), or null. */
    public CIMProperty<?> getKey(final String name) {
        return CIMInstance.find(mKeys, name);
    }

    /** Whether the other path names the same class (ignoring case) with the same keys, wherever it lives. */
    public boolean equalsModelPath(final CIMObjectPath other) {
        if (other == null || !mObjectName.equalsIgnoreCase(other.mObjectName) || mKeys.length != other.mKeys.length) {
            return false;
        }
        for (final CIMProperty<?> key : mKeys) {
            final CIMProperty<?> otherKey = other.getKey(key.getName());
            // Values compare by their text, so a string "5" matches a uint16 5.
            if (otherKey == null || !String.valueOf(key.getValue()).equals(String.valueOf(otherKey.getValue()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        final StringJoiner keys = new StringJoiner(",", ".", "").setEmptyValue("");
        for (final CIMProperty<?> key : mKeys) {
            keys.add(key.toString());
        }
        return mNamespace + ":" + mObjectName + keys;
    }
}
