package com.ws.wbem.profiles.common;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

/**
 * Instrumentation of a class: builds its object paths and instances.
 */
public abstract class BaseProviderImpl {

    /** The handle of the server, set when the provider is initialized */
    protected ProviderHandle mHandle;

    /** Class name of the generated paths and instances */
    protected final String   mClassName;

    /**
     * Creates the instrumentation of a class.
     * 
     * @param className Class name of the generated paths and instances
     */
    protected BaseProviderImpl(final String className) {
        // Fixed for the life of the instance, e.g. the schema name followed by "_JLogEntry".
        mClassName = className;
    }

    /**
     * Generates the path of an instance from its key values.
     * 
     * @param op Path whose scheme, host, port and namespace are used
     * @param namespace Namespace, or null for op's
     * @param className Class name, or null for this implementation's class
     * @param keyValues Values of the keys
     * @return The instance's path
     * @throws WBEMException When the path cannot be made
     */
    public abstract CIMObjectPath generateObjectPath(final CIMObjectPath op, final String namespace, final String className, final Object[] keyValues)
            throws WBEMException;

    /**
     * Generates an instance from its values.
     * 
     * @param op Path whose scheme, host, port and namespace are used
     * @param propertyList Properties to return, null for all
     * @param namespace Namespace, or null for op's
     * @param className Class name, or null for this implementation's class
     * @param values Values the instance is made from
     * @return The instance
     * @throws WBEMException When the instance cannot be made
     */
    public abstract CIMInstance generateInstance(final CIMObjectPath op, final String[] propertyList, final String namespace, final String className,
                                                 final Object[] values) throws WBEMException;

    /**
     * Builds a path with op's scheme, host and port.
     * 
     * @param op Path whose scheme, host, port and namespace are used
     * @param namespace Namespace, or null for op's
     * @param className Class name, or null for this implementation's class
     * @param keys The keys
     * @return The path
     */
    protected CIMObjectPath newObjectPath(final CIMObjectPath op, final String namespace, final String className, final CIMProperty<?>[] keys) {
        // Scheme, host and port always come from op, but op's class name and keys are never
        // copied. The new path's identity comes only from className (or mClassName) and keys.
        // Example: an op in namespace root/x with null namespace and className gives a path in
        // root/x of mClassName with the given keys.
        return new CIMObjectPath(op.getScheme(), op.getHost(), op.getPort(), null == namespace ? op.getNamespace() : namespace,
                                 null == className ? mClassName : className, keys);
    }
}
