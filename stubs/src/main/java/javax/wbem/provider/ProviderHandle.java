/* Replacement of the JSR 48 API interface (no registry serves it here): only the members this project calls. */
package javax.wbem.provider;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/** What the CIM server hands a provider, to ask it for other providers' instances. */
public interface ProviderHandle {

    /** The instances of the class that the path names. */
    CloseableIterator<CIMInstance> enumerateInstances(CIMObjectPath classPath, String[] propertyList) throws WBEMException;
}
