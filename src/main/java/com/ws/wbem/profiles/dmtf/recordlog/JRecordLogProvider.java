/*
 * Supplies the record log instance: one InstanceID key plus fixed property values, placed in the
 * interop namespace under the class name set in initialize.
 */
package com.ws.wbem.profiles.dmtf.recordlog;

import com.ws.wbem.jserver.JServerProperties;
import com.ws.wbem.jserver.JServerSettings;
import com.ws.wbem.jserver.profiles.common.BaseSingletonInstanceProvider;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger64;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

/**
 * RecordLog
 */
public class JRecordLogProvider extends BaseSingletonInstanceProvider {

	/**
	 * Used both as the InstanceID key and as ElementName, so the two always match.
	 */
	private static final String CPV_INSTANCEID = JServerProperties.getSchemaName() + ": J WBEM Server Log";

	private static final UnsignedInteger16 CPV_LOGSTATE = new UnsignedInteger16(0x4);

	private static final UnsignedInteger16 CPV_OVERWRITEPOLICY = new UnsignedInteger16(0x2);

	private static final UnsignedInteger64 CPV_MAXNUMBEROFRECORDS = new UnsignedInteger64("0");

	/**
	 * Generate CIMInstance for RecordLog
	 *
	 * @param op Model path from input request
	 * @return CIMInstance for RecordLog
	 */
	protected CIMInstance generateInstance(CIMObjectPath op)
	{
		// The same key property object appears in the instance path and as the first property.
		CIMProperty[] keys = new CIMProperty[1];
		keys[0] = new CIMProperty("InstanceID", CIMDataType.STRING_T, CPV_INSTANCEID, true);

		UnsignedInteger16[] operationalStatus = new UnsignedInteger16[1];
		operationalStatus[0] = new UnsignedInteger16(2);

		CIMProperty[] properties = new CIMProperty[9];
		properties[0] = keys[0];
		properties[1] = new CIMProperty("LogState", CIMDataType.UINT16_T, CPV_LOGSTATE, false);
		properties[2] = new CIMProperty("MaxNumberOfRecords", CIMDataType.UINT64_T, CPV_MAXNUMBEROFRECORDS, false);
		properties[3] = new CIMProperty("OverwritePolicy", CIMDataType.UINT16_T, CPV_OVERWRITEPOLICY, false);
		// These values are constants here; nothing is read from the running log.
		properties[4] = new CIMProperty("RequestedState", CIMDataType.UINT16_T, new UnsignedInteger16(12), false);
		properties[5] = new CIMProperty("EnabledState", CIMDataType.UINT16_T, new UnsignedInteger16(2), false);
		properties[6] = new CIMProperty("HealthState", CIMDataType.UINT16_T, new UnsignedInteger16(5), false);
		properties[7] = new CIMProperty("OperationalStatus", CIMDataType.UINT16_ARRAY_T, operationalStatus, false);
		properties[8] = new CIMProperty("ElementName", CIMDataType.STRING_T, CPV_INSTANCEID, false);

		// Only the scheme, host and port come from the request; the namespace is always the
		// interop one, whatever namespace the request used.
		CIMObjectPath iOp = new CIMObjectPath(op.getScheme(), op.getHost(), op.getPort(), JServerProperties.getInteropNamespace(), mClassName, keys);
		return new CIMInstance(iOp, properties);
	}

	/**
	 * Initialize the provider.  Calls super class initialize, then sets the
	 * class name used for generated instances.
	 *
	 * @param handle A ProviderHandle
	 * @throws WBEMException When super class initialize throws it
	 */
	@Override
	public void initialize(ProviderHandle handle) throws WBEMException {
		// The base class initialize runs first; then the class name used in every path built by
		// generateInstance is set.
		super.initialize(handle);

		mClassName = JServerSettings.replaceSchemaClassName("WS_JRecordLog");
	}
}
