package com.ws.wbem.profiles.dmtf.recordlog;

import com.ws.wbem.jserver.JServerProperties;
import com.ws.wbem.jserver.JServerSettings;
import com.ws.wbem.jserver.profiles.common.BaseSingletonInstanceProvider;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

/**
 * Record Capabilities describes the capabilities of a Record Log.
 */
public class JRecordLogCapabilitiesProvider extends BaseSingletonInstanceProvider {

	/**
	 * Used as both InstanceID and ElementName, and changes with the configured schema name.
	 */
	private static final String CPV_INSTANCEID = JServerProperties.getSchemaName() + ": J WBEM Server Log Capabilties";

	private static final UnsignedInteger16[] CPV_SUPPORTEDRECORDTYPES = {new UnsignedInteger16(2)};

	private static final boolean CPV_ELEMENTNAMEEDITSUPPORTED = false;

	private static final UnsignedInteger16[] CPV_REQUESTEDSTATESSUPPORTED = {new UnsignedInteger16(2), new UnsignedInteger16(3), new UnsignedInteger16(11)};

	/**
	 * Initialize the provider.  Calls super class initialize, then sets the
	 * class name used for generated instances.
	 *
	 * @param handle A ProviderHandle
	 * @throws WBEMException When super class initialize throws it
	 */
	@Override
	public void initialize(ProviderHandle handle) throws WBEMException {
		// mClassName is set only after super.initialize, so generated paths use the
		// schema-adjusted class name.
		super.initialize(handle);

		// Passed through replaceSchemaClassName, so the class prefix follows the configured
		// schema.
		mClassName = JServerSettings.replaceSchemaClassName("WS_JRecordLogCapabilities");
	}

	/**
	 * Generate CIMInstance for Record Log Capabilities representation
	 *
	 * @param op Model path from input request
	 * @return CIMInstance for Record Log Capabilities
	 */
	protected CIMInstance generateInstance(CIMObjectPath op)
	{
		// InstanceID is the only key, and properties[0] reuses that same key property.
		CIMProperty[] keys = new CIMProperty[1];
		keys[0] = new CIMProperty("InstanceID", CIMDataType.STRING_T, CPV_INSTANCEID, true);

		CIMProperty[] properties = new CIMProperty[5];
		properties[0] = keys[0];
		properties[1] = new CIMProperty("ElementNameEditSupported", CIMDataType.BOOLEAN_T, CPV_ELEMENTNAMEEDITSUPPORTED, false);
		properties[2] = new CIMProperty("SupportedRecordTypes", CIMDataType.UINT16_ARRAY_T, CPV_SUPPORTEDRECORDTYPES, false);
		properties[3] = new CIMProperty("RequestedStatesSupported", CIMDataType.UINT16_ARRAY_T, CPV_REQUESTEDSTATESSUPPORTED, false);
		properties[4] = new CIMProperty("ElementName", CIMDataType.STRING_T, CPV_INSTANCEID, false);

		// Always placed in the interop namespace, whatever namespace the request named. Only the
		// scheme, host and port come from op.
		CIMObjectPath iOp = new CIMObjectPath(op.getScheme(), op.getHost(), op.getPort(), JServerProperties.getInteropNamespace(), mClassName, keys);
		return new CIMInstance(iOp, properties);
	}
}
