package com.ws.wbem.jserver.profiles.common;

import com.ws.wbem.CloseableAddableIterator;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

/**
 * Base of the providers of a class that has exactly one instance.
 */
public abstract class BaseSingletonInstanceProvider {

	/** Class name of the generated instance, set by the subclass on initialize */
	protected String mClassName;

	/** The handle the server initialized this provider with */
	protected ProviderHandle mHandle;

	/**
	 * Generate the one instance.
	 *
	 * @param op Model path from input request
	 * @return The instance
	 */
	protected abstract CIMInstance generateInstance(CIMObjectPath op);

	/**
	 * Initialize the provider by keeping the server's handle.
	 *
	 * @param handle A ProviderHandle
	 * @throws WBEMException Not thrown here; subclasses may
	 */
	public void initialize(ProviderHandle handle) throws WBEMException {
		mHandle = handle;
	}

	/**
	 * Enumerate the one instance.
	 *
	 * @param op Path of the class
	 * @param propertyList Properties to return, null for all
	 * @return A finished iterator holding the instance
	 * @throws WBEMException Not thrown here
	 */
	public CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath op, String[] propertyList) throws WBEMException {
		CloseableAddableIterator<CIMInstance> iter = new CloseableAddableIterator<CIMInstance>();
		// A null propertyList keeps all properties.
		iter.add(generateInstance(op).filterProperties(propertyList));
		// Marked done before it is returned, so the reader gets the one instance and its hasNext
		// never waits.
		iter.done();
		return iter;
	}

	/**
	 * Get the one instance by its path.
	 *
	 * @param op Path of the instance
	 * @param propertyList Properties to return, null for all
	 * @return The instance
	 * @throws WBEMException CIM_ERR_NOT_FOUND when op is not the instance's path
	 */
	public CIMInstance getInstance(CIMObjectPath op, String[] propertyList) throws WBEMException {
		CIMInstance inst = generateInstance(op);
		// Only an op whose class name and keys match the one instance is found; host and namespace
		// take no part in the model path.
		if (!inst.getObjectPath().equalsModelPath(op)) {
			throw new WBEMException(WBEMException.CIM_ERR_NOT_FOUND);
		}
		return inst.filterProperties(propertyList);
	}
}
