package com.ws.wbem.profiles.common;

import com.ws.wbem.CloseableAddableIterator;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

/**
 * Provider of an association: hands the server's operations to its instrumentation.
 */
public abstract class BaseAssociatorProvider {

    /**
     * Null until setImplementation is called. Every other method needs it set first and otherwise
     * throws NullPointerException.
     */
    private BaseAssociatorImpl mImpl;

    /** Sets the instrumentation that does the work; it must be a BaseAssociatorImpl. */
    public void setImplementation(final BaseProviderImpl impl) {
        // Any other implementation type fails here with ClassCastException, at setup rather than
        // at the first request.
        mImpl = (BaseAssociatorImpl) impl;
    }

    /** Initializes the provider by handing the server's handle to the instrumentation. */
    public void initialize(final ProviderHandle handle) throws WBEMException {
        // The handle is kept on the instrumentation, which builds the instances. It can be written
        // here because mHandle is protected and this class is in the same package.
        mImpl.mHandle = handle;
    }

    /** Enumerates the association's instances. */
    public CloseableIterator<CIMInstance> enumerateInstances(final CIMObjectPath op, final String[] propertyList) throws WBEMException {
        final CloseableAddableIterator<CIMInstance> iter = new CloseableAddableIterator<>();
        // The server's enumerateInstances has no query, error, qualifier, feature or reference
        // options, so they go in as null or false. Whether iter is filled before this returns or
        // later is up to the implementation.
        mImpl.enumerate(iter, op, propertyList, null, null, false, false, null, null);
        return iter;
    }

    /** Gets the association instance at op. */
    public CIMInstance getInstance(final CIMObjectPath op, final String[] propertyList) throws WBEMException {
        return mImpl.getInstance(op, propertyList);
    }

    /** The instances associated with objectName. */
    public CloseableIterator<CIMInstance> associators(final CIMObjectPath assocName, final CIMObjectPath objectName, final String resultClass,
                                                      final String role, final String resultRole, final String[] propertyList, final String queryLanguage,
                                                      final String query, final boolean continueOnError, final boolean localOnly,
                                                      final boolean includeQualifiers) throws WBEMException {
        final CloseableAddableIterator<CIMInstance> iter = new CloseableAddableIterator<>();
        // Every request option is passed on unchanged. The implementation decides which ones to
        // refuse, such as continueOnError or a filter query language.
        mImpl.assocEnumerate(iter, assocName, objectName, resultClass, role, resultRole, propertyList, queryLanguage, query, continueOnError, localOnly,
                             includeQualifiers);
        return iter;
    }

    /** The association instances that refer to objectName. */
    public CloseableIterator<CIMInstance> references(final CIMObjectPath assocName, final CIMObjectPath objectName, final String role,
                                                     final String[] propertyList, final String queryLanguage, final String query,
                                                     final boolean continueOnError, final boolean localOnly) throws WBEMException {
        final CloseableAddableIterator<CIMInstance> iter = new CloseableAddableIterator<>();
        // As for associators, the options are passed on unchanged and the implementation decides
        // which to refuse.
        mImpl.refEnumerate(iter, assocName, objectName, role, propertyList, queryLanguage, query, continueOnError, localOnly);
        return iter;
    }

    /** Authorizes an indication filter on the association. */
    public abstract void authorizeFilter(final CIMInstance instance, final CIMInstance filterInstance, final CIMInstance sender) throws WBEMException;
}
