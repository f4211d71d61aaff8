/*
 * Stand-in for the CIM server (the J WBEM Server's CIMOM), which is not rebuilt here: it creates the three
 * Record Log providers, initializes them with itself as their ProviderHandle, and runs one operation given
 * on its command line, in the interop namespace.
 */
package cimom;

import com.ws.wbem.CloseableAddableIterator;
import com.ws.wbem.jserver.JServerProperties;
import com.ws.wbem.jserver.JServerSettings;
import com.ws.wbem.jserver.profiles.common.BaseSingletonInstanceProvider;
import com.ws.wbem.profiles.dmtf.recordlog.JLogManagesRecordProvider;
import com.ws.wbem.profiles.dmtf.recordlog.JRecordLogCapabilitiesProvider;
import com.ws.wbem.profiles.dmtf.recordlog.JRecordLogProvider;

import java.util.Map;
import java.util.TreeMap;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.provider.ProviderHandle;

/** The CIM server stand-in. */
public class Cimom implements ProviderHandle {

    private final Map<String, BaseSingletonInstanceProvider> mSingletons    = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final String                                     mAssocClassName = JServerSettings.replaceSchemaClassName("WS_JLogManagesRecord");
    private final JLogManagesRecordProvider                  mAssocProvider;

    /** Creates and initializes the three providers. */
    public Cimom() throws Exception {
        mSingletons.put(JServerSettings.replaceSchemaClassName("WS_JRecordLog"), new JRecordLogProvider());
        mSingletons.put(JServerSettings.replaceSchemaClassName("WS_JRecordLogCapabilities"), new JRecordLogCapabilitiesProvider());
        for (final BaseSingletonInstanceProvider provider : mSingletons.values()) {
            provider.initialize(this);
        }
        mAssocProvider = new JLogManagesRecordProvider();
        mAssocProvider.initialize(this);
    }

    /** Routes to the provider of classPath's class. */
    @Override
    public CloseableIterator<CIMInstance> enumerateInstances(final CIMObjectPath classPath, final String[] propertyList) throws WBEMException {
        if (classPath.getObjectName().equalsIgnoreCase(mAssocClassName)) {
            return mAssocProvider.enumerateInstances(classPath, propertyList);
        }
        return singleton(classPath.getObjectName()).enumerateInstances(classPath, propertyList);
    }

    /** Runs one operation (see the README) and returns what came back. */
    public CloseableIterator<CIMInstance> run(final String... args) throws WBEMException {
        final CloseableAddableIterator<CIMInstance> result = new CloseableAddableIterator<>();

        switch (args[0]) {
            case "enumerate":
                return enumerateInstances(path(args[1], null), null);
            case "get":
                if (args.length == 4) {
                    result.add(mAssocProvider.getInstance(path(args[1], new CIMProperty<?>[] {reference("Log", "WS_JRecordLog", args[2]),
                        reference("Record", "WS_JLogEntry", args[3])}), null));
                } else {
                    result.add(singleton(args[1]).getInstance(instancePath(args[1], args[2]), null));
                }
                break;
            case "associators":
                return mAssocProvider.associators(null, instancePath(args[1], args[2]), null, null, null, null, null, null, false, false, false);
            case "references":
                return mAssocProvider.references(null, instancePath(args[1], args[2]), null, null, null, null, false, false);
            case "authorize":
                final CIMInstance filter = new CIMInstance(path("CIM_IndicationFilter", null),
                                                           new CIMProperty<?>[] {new CIMProperty<>("Query", CIMDataType.STRING_T, args[1], false)});
                mAssocProvider.authorizeFilter(filter, filter, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown operation: " + args[0]);
        }
        result.done();
        return result;
    }

    /** Runs the operation of the command line and prints each instance, one a line; an error exits with 1. */
    public static void main(final String[] args) throws Exception {
        try {
            final CloseableIterator<CIMInstance> iter = new Cimom().run(args);
            while (iter.hasNext()) {
                System.out.println(iter.next());
            }
            if (null != iter.getWBEMException()) {
                throw iter.getWBEMException();
            }
        } catch (final WBEMException ex) {
            System.out.println("WBEMException " + ex.getID() + (null == ex.getMessage() ? "" : ": " + ex.getMessage()));
            System.exit(1);
        }
    }

    private BaseSingletonInstanceProvider singleton(final String className) throws WBEMException {
        final BaseSingletonInstanceProvider provider = mSingletons.get(className);
        if (null == provider) {
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_CLASS, className);
        }
        return provider;
    }

    private static CIMObjectPath path(final String className, final CIMProperty<?>[] keys) {
        return new CIMObjectPath(null, null, null, JServerProperties.getInteropNamespace(), className, keys);
    }

    private static CIMObjectPath instancePath(final String className, final String instanceId) {
        return path(className, new CIMProperty<?>[] {new CIMProperty<>("InstanceID", CIMDataType.STRING_T, instanceId, true)});
    }

    private static CIMProperty<?> reference(final String role, final String schemaClassName, final String instanceId) {
        final String className = JServerSettings.replaceSchemaClassName(schemaClassName);
        return new CIMProperty<>(role, new CIMDataType(className), instancePath(className, instanceId), true);
    }
}
