package com.ws.wbem.profiles.dmtf.recordlog;

import com.ws.wbem.profiles.common.BaseAssociatorProvider;

import javax.cim.CIMInstance;
import javax.wbem.WBEMException;

/**
 * Every provider instance delegates to the shared JLogManagesRecordImpl singleton.
 */
public class JLogManagesRecordProvider extends BaseAssociatorProvider {

    /** Reason to use for when a filter is not supported in WBEMException. */
    private static final String FILTER_NOT_SUPPORTED = "Filter not supported.";
    
    /** Query property */
    private static final String QUERY    = "Query";

    /**
     * Instantiates an association provider for the JRecordLogProvider and JLogEntry classes.
     * 
     * @throws Exception
     */
    public JLogManagesRecordProvider() throws Exception {
        // Set implementation, so that provider instances will be the same
        setImplementation(JLogManagesRecordImpl.getInstrumentationInstance());
    }

    /**
     * Always throws, so no filter can be authorized. The message carries the filter's Query value.
     */
    @Override
    public void authorizeFilter(final CIMInstance instance, final CIMInstance filterInstance, final CIMInstance sender) throws WBEMException {

        // Filters are not supported, so authorizing one always fails.

        throw new WBEMException(WBEMException.CIM_ERR_FAILED, FILTER_NOT_SUPPORTED + "\n" + filterInstance.getProperty(QUERY).getValue());
    }
}
