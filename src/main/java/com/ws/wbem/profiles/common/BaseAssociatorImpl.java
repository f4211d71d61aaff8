package com.ws.wbem.profiles.common;

import com.ws.wbem.CloseableAddableIterator;

import java.util.Hashtable;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.WBEMException;

/**
 * Instrumentation of an association between two classes, whose keys are the paths of the two ends, stored
 * under their role names.
 */
public abstract class BaseAssociatorImpl extends BaseProviderImpl {

    private final String           mRef1ClassName;
    private final String           mRef1Role;
    private final String           mRef2ClassName;
    private final String           mRef2Role;
    /**
     * Only the second end's instrumentation is kept.
     */
    private final BaseProviderImpl mRef2Impl;

    /**
     * Creates the instrumentation of an association.
     * 
     * @param assocClassName Class name of the association
     * @param ref1ClassName Class of the first end
     * @param ref1Role Role of the first end
     * @param ref1Impl Instrumentation of the first end, may be null; not kept, since nothing asks for it
     * @param ref2ClassName Class of the second end
     * @param ref2Role Role of the second end
     * @param ref2Impl Instrumentation of the second end, may be null
     */
    public BaseAssociatorImpl(final String assocClassName, final String ref1ClassName, final String ref1Role, final BaseProviderImpl ref1Impl,
                              final String ref2ClassName, final String ref2Role, final BaseProviderImpl ref2Impl) {
        // The association's class name becomes mClassName, which newObjectPath uses whenever it is
        // given a null className.
        super(assocClassName);
        mRef1ClassName = ref1ClassName;
        mRef1Role = ref1Role;
        mRef2ClassName = ref2ClassName;
        mRef2Role = ref2Role;
        mRef2Impl = ref2Impl;
    }

    /** @return The instrumentation of the second end */
    public BaseProviderImpl getReference2Implementation() {
        return mRef2Impl;
    }

    /** Generates the association's path; keyValues are the paths of the first and second end. */
    @Override
    public CIMObjectPath generateObjectPath(final CIMObjectPath op, final String namespace, final String className, final Object[] keyValues) {
        // Both keys are references. CIMDataType(className) makes a reference type to that class,
        // and true marks the property as a key. keyValues[0] must be the first end and
        // keyValues[1] the second; an array shorter than two throws.
        return newObjectPath(op, namespace, className, new CIMProperty<?>[] {
            new CIMProperty<>(mRef1Role, new CIMDataType(mRef1ClassName), keyValues[0], true),
            new CIMProperty<>(mRef2Role, new CIMDataType(mRef2ClassName), keyValues[1], true) });
    }

    /** Generates the association's instance; values are the paths of the first and second end. */
    @Override
    public CIMInstance generateInstance(final CIMObjectPath op, final String[] propertyList, final String namespace, final String className,
                                        final Object[] values) {
        // The path is built by the same method as a lone path, so both agree on key names and
        // types.
        final CIMObjectPath path = generateObjectPath(op, namespace, className, values);
        // The instance's only properties are its two keys, so a propertyList without the role
        // names leaves an instance with no properties, though its path keeps the keys.
        return new CIMInstance(path, path.getKeys()).filterProperties(propertyList);
    }

    /**
     * Generates the association's instance between two ends.
     * 
     * @param op Path whose scheme, host, port and namespace are used
     * @param propertyList Properties to return, null for all
     * @param ref1 Path of the first end
     * @param ref2 Path of the second end
     * @param values Values of the association's other properties; it has none
     * @return The association instance
     */
    public CIMInstance generateAssocInstance(final CIMObjectPath op, final String[] propertyList, final CIMObjectPath ref1, final CIMObjectPath ref2,
                                             final Object[] values) {
        // A null namespace and class name make the path take op's namespace and this association's
        // class name.
        return generateInstance(op, propertyList, null, null, new Object[] {ref1, ref2});
    }

    /** Adds to iter the instances associated with objectName (or the association instances, as the implementation decides). */
    public abstract void assocEnumerate(final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath assocName, final CIMObjectPath objectName,
                                        final String resultClass, final String role, final String resultRole, final String[] propertyList,
                                        final String queryLanguage, final String query, final boolean continueOnError, final boolean localOnly,
                                        final boolean includeQualifiers) throws WBEMException;

    /** Adds to iter every instance of the association. */
    public abstract void enumerate(final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath op, final String[] propertyList,
                                   final String queryLanguage, final String query, final boolean continueOnError, final boolean includeQualifiers,
                                   final Hashtable<String, Object> features, final ReferenceInfo info) throws WBEMException;

    /** Gets the association instance at op. */
    public abstract CIMInstance getInstance(final CIMObjectPath op, final String[] propertyList) throws WBEMException;

    /** Adds to iter the association instances that refer to objectName. */
    public abstract void refEnumerate(final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath assocName, final CIMObjectPath objectName,
                                      final String role, final String[] propertyList, final String queryLanguage, final String query,
                                      final boolean continueOnError, final boolean localOnly) throws WBEMException;
}
