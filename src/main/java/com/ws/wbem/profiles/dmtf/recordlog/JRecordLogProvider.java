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
		CIMProperty[] prop1 = new CIMProperty[1];
		prop1[0] = new CIMProperty("InstanceID", CIMDataType.STRING_T, CPV_INSTANCEID, true);

		UnsignedInteger16[] cv2 = new UnsignedInteger16[1];
		cv2[0] = new UnsignedInteger16(2);

		CIMProperty[] propertyList1 = new CIMProperty[9];
		propertyList1[0] = prop1[0];
		propertyList1[1] = new CIMProperty("LogState", CIMDataType.UINT16_T, CPV_LOGSTATE, false);
		propertyList1[2] = new CIMProperty("MaxNumberOfRecords", CIMDataType.UINT64_T, CPV_MAXNUMBEROFRECORDS, false);
		propertyList1[3] = new CIMProperty("OverwritePolicy", CIMDataType.UINT16_T, CPV_OVERWRITEPOLICY, false);
		propertyList1[4] = new CIMProperty("RequestedState", CIMDataType.UINT16_T, new UnsignedInteger16(12), false);
		propertyList1[5] = new CIMProperty("EnabledState", CIMDataType.UINT16_T, new UnsignedInteger16(2), false);
		propertyList1[6] = new CIMProperty("HealthState", CIMDataType.UINT16_T, new UnsignedInteger16(5), false);
		propertyList1[7] = new CIMProperty("OperationalStatus", CIMDataType.UINT16_ARRAY_T, cv2, false);
		propertyList1[8] = new CIMProperty("ElementName", CIMDataType.STRING_T, CPV_INSTANCEID, false);

		CIMObjectPath iOp = new CIMObjectPath(op.getScheme(), op.getHost(), op.getPort(), JServerProperties.getInteropNamespace(), mClassName, prop1);
		return new CIMInstance(iOp, propertyList1);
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
		super.initialize(handle);

		mClassName = JServerSettings.replaceSchemaClassName("WS_JRecordLog");
	}
}
