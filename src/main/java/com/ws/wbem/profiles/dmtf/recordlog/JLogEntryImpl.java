package com.ws.wbem.profiles.dmtf.recordlog;

import com.ws.wbem.profiles.common.BaseProviderImpl;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;

/**
 * Instrumentation of the JLogEntry class: one instance per record of the log files, at InstanceID
 * "file name:sequence".
 */
public class JLogEntryImpl extends BaseProviderImpl {

    /** Stores singleton instance */
    private static JLogEntryImpl singleton = null;

    /** @return The one instrumentation instance */
    public static synchronized JLogEntryImpl getInstrumentationInstance() {

        // Created lazily under the class lock, so two threads cannot create two instances.
        if (singleton == null) {
            singleton = new JLogEntryImpl();
        }

        return singleton;
    }

    private JLogEntryImpl() {
        // The schema name is read only once, on first use; a later change to jserver.schema does
        // not rename the class.
        super(RecordLogProfileUtils.getSchemaName() + "_JLogEntry");
    }

    /** Generates the path of a log entry; keyValues[0] is its InstanceID. */
    @Override
    public CIMObjectPath generateObjectPath(final CIMObjectPath op, final String namespace, final String className, final Object[] keyValues) {
        return newObjectPath(op, namespace, className, new CIMProperty<?>[] {new CIMProperty<>("InstanceID", CIMDataType.STRING_T, keyValues[0], true)});
    }

    /** Generates the log entry of a record; values are the log file's name and the Record. */
    @Override
    public CIMInstance generateInstance(final CIMObjectPath op, final String[] propertyList, final String namespace, final String className,
                                        final Object[] values) {
        // values[0] is the log file's name and values[1] the Record. Any other types throw
        // ClassCastException.
        final Record record = (Record) values[1];
        // For example, file "jserver1.log" and sequence 2 give InstanceID "jserver1.log:2". An id
        // is unique only while each file name is unique and sequences within a file are unique.
        final CIMObjectPath path = generateObjectPath(op, namespace, className, new Object[] {values[0] + ":" + record.getSequence()});
        // The key is taken from the path, so the property and the path's key cannot differ.
        // RecordData is not a key.
        final CIMProperty<?>[] properties = {path.getKey("InstanceID"), new CIMProperty<>("RecordData", CIMDataType.STRING_T, record.getMessage(), false)};

        return new CIMInstance(path, properties).filterProperties(propertyList);
    }
}
