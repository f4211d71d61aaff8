/*
 * Serves the association between the record log instance and its log entries by scanning the log
 * files record by record, answering get-instance, enumerate, associators and references requests.
 * Each request builds a worker that implements RecordConsumerIF. The worker's constructor looks up
 * the record log instance on the calling thread. The worker then runs on a daemon thread that
 * walks the files from RecordLogProfileUtils and passes each record to consumeRecord, where
 * returning false stops the scan. Enumerate, associators and references return at once and deliver
 * results, errors and completion through the caller's CloseableAddableIterator. getInstance
 * instead blocks until its worker dies and reads the outcome from a shared one-element array.
 */
package com.ws.wbem.profiles.dmtf.recordlog;

import com.ws.wbem.CloseableAddableIterator;
import com.ws.wbem.profiles.common.BaseAssociatorImpl;
import com.ws.wbem.profiles.common.ReferenceInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.WBEMOperation;
import javax.wbem.WBEMOperationErrors;

/**
 * Holds one shared instance created by getInstrumentationInstance; the inner worker classes are
 * non-static so they reach mHandle, PREFIXED_CLASSNAME and the association helpers of the base
 * class.
 */
public class JLogManagesRecordImpl extends BaseAssociatorImpl {

    /**
     * Full association class name; for example, a schema name of "XYZ" gives
     * "XYZ_JLogManagesRecord". getInstance and the associators branch compare request class names
     * to it case-sensitively, and it equals the name passed to the base constructor.
     */
    private final String            PREFIXED_CLASSNAME             = RecordLogProfileUtils.getSchemaName() + "_JLogManagesRecord";

    /** Error constants */
    private final String            ERR_ASSOC_INSTANCE_NOT_CREATED = "Error creating association instance.";

    /** Stores singleton instance */
    private static JLogManagesRecordImpl singleton = null;

    /** Class name of this association */
    public static final String      CLASSNAME                      = "JLogManagesRecord";

    /**
     * Lazily creates the shared instance. It is synchronized so concurrent first calls cannot
     * build two, and a constructor exception leaves singleton null so the next call tries again.
     */
    public static synchronized BaseAssociatorImpl getInstrumentationInstance() throws Exception {

        if (singleton == null) {
            singleton = new JLogManagesRecordImpl();
        }

        return singleton;
    }

    /**
     * Constructor for intrumentation instance. Sets up all necessary properties to be inherited by
     * provider instances.
     * 
     * @throws Exception
     */
    private JLogManagesRecordImpl() throws Exception {
        // Passes the association class name, the record log class with role name "Log", a null,
        // the entry class with role name "Record", and the entry implementation's shared instance;
        // the role names are the same strings the workers compare mRole and mResultRole against.
        super(RecordLogProfileUtils.getSchemaName() + "_JLogManagesRecord",
              RecordLogProfileUtils.getRecordLogClassName(),
              "Log",
              null,
              RecordLogProfileUtils.getSchemaName() + "_JLogEntry",
              "Record",
              JLogEntryImpl.getInstrumentationInstance());
    }

    /**
     * Rejects continue-on-error and any query language before doing work, then returns as soon as
     * the worker thread has started; results arrive later through iter.
     */
    @Override
    public void assocEnumerate(final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath assocName, final CIMObjectPath objectName,
                                final String resultClass, final String role, final String resultRole, final String[] propertyList, final String queryLanguage,
                                final String query, final boolean continueOnError, final boolean localOnly, final boolean includeQualifiers) throws WBEMException {

        if (continueOnError) {
            throw WBEMOperationErrors.getContinuationOnErrorNotSupportedException(objectName, WBEMOperation.OPENASSOCIATORS, null);
        }

        if (null != queryLanguage) {
            throw WBEMOperationErrors.getFilteringNotSupportedByProviderException(objectName, WBEMOperation.OPENASSOCIATORS, null);
        }

        try {
            // The worker is built on the calling thread, so the record log lookup in its
            // constructor runs before this method returns. localOnly is inverted into the
            // isInstanceOp flag, which only changes the wording of failure messages in run.
            final AssocReferenceThread thread = new AssocReferenceThread(true, !localOnly, iter, assocName, objectName, resultClass, role, resultRole, propertyList, queryLanguage,
                                                                         query, continueOnError);
            final Thread daemonThread = new Thread(thread);

            // A daemon thread does not keep the JVM alive, so a scan still running at shutdown is
            // abandoned.
            daemonThread.setDaemon(true);
            daemonThread.start();

        } catch (final Throwable t) {
            // Any failure while building the worker or starting the thread, including a
            // WBEMException from the record log lookup, is reported as CIM_ERR_FAILED with the
            // original as cause.
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Exception starting to perform assocEnumerate", null, t);
        }
    }

    /**
     * Ignores continueOnError and the query, unlike assocEnumerate and refEnumerate, and streams
     * one association instance per record found in the log files through iter from a daemon
     * thread.
     */
    @Override
    public void enumerate(final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath op, final String[] propertyList, final String queryLanguage,
                           final String query, final boolean continueOnError, final boolean includeQualifiers, final Hashtable<String, Object> features,
                           final ReferenceInfo info) throws WBEMException {

        // We don't support continueOnError (ignore it)
        // We don't support queries (ignore them)

        try {
            // The worker receives !includeQualifiers as its isInstanceOp flag and false for both
            // the association and role flags. Its constructor throws CIM_ERR_NOT_FOUND when no
            // record log instance exists, and the catch below rewraps that as CIM_ERR_FAILED.
            final EnumerateThread thread = new EnumerateThread(!includeQualifiers, iter, op, false, false, propertyList, continueOnError);
            final Thread daemonThread = new Thread(thread);

            daemonThread.setDaemon(true);
            daemonThread.start();
        } catch (final Throwable t) {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Exception starting to enumerate instance names", null, t);
        }
    }

    /**
     * Blocking lookup of one association instance: validates the class name, runs a
     * GetInstanceThread and waits for it, then turns its result slot into a return value or an
     * exception.
     */
    @Override
    public CIMInstance getInstance(final CIMObjectPath op, final String[] propertyList) throws WBEMException {
        
        final Object inst;

        // Verify this operation is for this association
        if (!op.getObjectName().equals(PREFIXED_CLASSNAME)) {
            // The comparison is exact and case-sensitive, so a class name that differs only in
            // case is rejected as CIM_ERR_INVALID_CLASS.
            throw new WBEMException(WBEMException.CIM_ERR_INVALID_CLASS);
        }

        try {
            // One-element slot written by the worker thread. It ends up null when no record
            // matched, a CIMInstance on a match, or a WBEMException when the scan failed.
            final Object[] outputContainer = new Object[1];
            // Constructed here on the caller's thread, so its CIM_ERR_NOT_FOUND for a missing or
            // different record log reaches the caller unchanged through the first catch.
            final GetInstanceThread getInstThread = new GetInstanceThread(outputContainer, op, propertyList);
            final Thread daemonThread = new Thread(getInstThread);

            daemonThread.setDaemon(true);
            daemonThread.start();

            // Wait for the daemon thread to complete its job or die.
            while (daemonThread.isAlive()) {
                // Polls once a second until the worker ends, so a lookup still running at the
                // first check costs at least one full second. Once isAlive has returned false, the
                // Java memory model makes the worker's write to the slot visible here.
                Thread.sleep(1000);
            }

            inst = outputContainer[0];
        } catch (final WBEMException ex) {
            throw ex;
        } catch (final Exception ex) {
            // Other exceptions, such as an interrupted sleep or a missing Log or Record key in the
            // worker constructor, become CIM_ERR_FAILED carrying only their message.
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, ex.getMessage());
        }

        // An empty slot means every file was scanned without a key match.
        if (null == inst) {
            throw new WBEMException(WBEMException.CIM_ERR_NOT_FOUND);
        }

        if (inst instanceof WBEMException) {
            // The worker converts its own failures into a WBEMException and stores it, so they are
            // rethrown here on the caller's thread.
            throw (WBEMException) inst;
        }

        if (inst instanceof CIMInstance) {
            return (CIMInstance) inst;
        }

        // else it should be an CIM_ERR_NOT_FOUND

        throw new WBEMException(WBEMException.CIM_ERR_NOT_FOUND);
    }

    /**
     * Same contract as assocEnumerate but for references: it rejects continue-on-error and any
     * query language, then starts a daemon worker with isAssocOp false that reports association
     * instances rather than the objects at the other end.
     */
    @Override
    public void refEnumerate(final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath assocName, final CIMObjectPath objectName,
                              final String role, final String[] propertyList, final String queryLanguage, final String query, final boolean continueOnError,
                              final boolean localOnly) throws WBEMException {

        if (continueOnError) {
            throw WBEMOperationErrors.getContinuationOnErrorNotSupportedException(objectName, WBEMOperation.OPENREFERENCES, null);
        }

        if (null != queryLanguage) {
            throw WBEMOperationErrors.getFilteringNotSupportedByProviderException(objectName, null, null);
        }

        try {
            // Uses the constructor without result class or result role, which stay null, so the
            // references branch of consumeRecord filters by role only.
            final AssocReferenceThread thread = new AssocReferenceThread(false, !localOnly, iter, assocName, objectName, role, propertyList, queryLanguage, query,
                                                                         continueOnError);
            final Thread daemonThread = new Thread(thread);

            daemonThread.setDaemon(true);
            daemonThread.start();

        } catch (final Throwable t) {
            throw new WBEMException(WBEMException.CIM_ERR_FAILED, "Exception starting to perform refEnumerate", null, t);
        }
    }

    /**
     * Finds the one entry whose key matches the requested Record reference and stores its
     * association instance in the shared slot; checks happen in the constructor and the scan
     * happens in run.
     */
    public class GetInstanceThread implements Runnable, RecordConsumerIF {

        private final CIMObjectPath mOP;
        /**
         * Shared with getInstance; this is the only way results and errors travel from this thread
         * back to the caller.
         */
        Object[]                    mOutputContainer;
        private final String[]      mPropertyList;

        private CIMObjectPath       mRecordLogObjectPath;
        /**
         * Expected entry key, taken from the Record reference's InstanceID and compared with
         * "instanceId:sequence" for each record.
         */
        private final String        mRecordKey;

        public GetInstanceThread(final Object[] outputContainer, final CIMObjectPath op, final String[] propertyList) throws Exception {

            mOutputContainer = outputContainer;
            mOP = op;
            mPropertyList = propertyList;

            // Keyless path of the record log class in the request's namespace, used only to
            // enumerate its instances.
            final CIMObjectPath rlOP = new CIMObjectPath(mOP.getScheme(), mOP.getHost(), mOP.getPort(), mOP.getNamespace(), RecordLogProfileUtils.getRecordLogClassName(), null,
                                                         mOP.getXmlSchemaName());

            // Only the first instance returned is used.
            final CloseableIterator<CIMInstance> insts = mHandle.enumerateInstances(rlOP, null);

            // Only expect 1 instance, grab the first one and store it
            if (insts.hasNext()) {
                mRecordLogObjectPath = insts.next().getObjectPath();
                insts.close();

                // If the expected log object path doesn't match operation object path, we don't follow WBEM spec.
                final CIMObjectPath logOP = (CIMObjectPath) (mOP.getKey("Log").getValue());
                // Compares the log found with the request's Log reference by model path; a
                // mismatch means the requested association cannot exist, so construction fails
                // with CIM_ERR_NOT_FOUND before any file is read.
                if (!mRecordLogObjectPath.equalsModelPath(logOP)) {
                    throw new WBEMException(WBEMException.CIM_ERR_NOT_FOUND,
                                            "RecordLog does not exitst..\n\n" + "Input: " + logOP.toString() + "\n\n" + "Existing OP:" + mRecordLogObjectPath.toString());
                }
                
                // Get the record key from the operation object path..
                final CIMObjectPath recordOP = (CIMObjectPath) (mOP.getKey("Record").getValue());
                // Reads the key value as a string; a request without a Record key or InstanceID
                // fails here, which getInstance reports as CIM_ERR_FAILED.
                mRecordKey = recordOP.getKey("InstanceID").getValue().toString();

            } else {
                // Also thrown when the record log class has no instances, so getInstance fails
                // without scanning.
                throw new WBEMException(WBEMException.CIM_ERR_NOT_FOUND, "No instance of " + RecordLogProfileUtils.getRecordLogClassName() + "found.");
            }
        }

        /**
         * Returns true to ask for more records and false to end the scan; for example, an
         * instanceId of "log1" with sequence 42 matches only a requested key of "log1:42".
         */
        @Override
        public boolean consumeRecord(final String instanceId, final Record record) throws WBEMException {
            if (mRecordKey.equals(instanceId + ":" + record.getSequence())) {
                // The result carries only the key properties of the request path; nothing is read
                // from the record itself.
                final CIMInstance rec = new CIMInstance(mOP, mOP.getKeys());

                // The caller's property list is applied before the result is published to the
                // slot.
                mOutputContainer[0] = rec.filterProperties(mPropertyList);
                return false;   // match found, stop processing records..
            }

            // no match, continue
            return true;
        }

        /**
         * Walks the log files in list order, stopping when getLogs returns false. Failures land in
         * the slot, and a normal finish with no match leaves it null.
         */
        @Override
        public void run() {
            try {
                // Get log files
                final List<String> logFiles = RecordLogProfileUtils.getLogFiles(RecordLogProfileUtils.getLogFileDirectory());
                final Iterator<String> fileIter = logFiles.iterator();

                boolean consume = true;

                // The consume flag is checked between files, so once it is false this loop opens
                // no further file.
                while (fileIter.hasNext() && consume) {
                    final String logFileName = fileIter.next();
                    consume = RecordLogProfileUtils.getLogs(logFileName, this);
                }
            } catch (final Throwable t) {
                if (t instanceof WBEMException) {
                    mOutputContainer[0] = t;
                } else {
                    // Non-WBEM failures are wrapped as CIM_ERR_FAILED with the cause attached.
                    mOutputContainer[0] = new WBEMException(WBEMException.CIM_ERR_FAILED, "Exception while getting instance\n\n" + t.getMessage(), null, t);
                }
            }
        }
    }

    /**
     * Produces the association instance for each record in each log file, streaming them into iter
     * and marking it done when the scan ends or fails.
     */
    public class EnumerateThread implements Runnable, RecordConsumerIF {

        private final CIMObjectPath mOP;
        CloseableAddableIterator<CIMInstance> iter;
        private final String[]      mPropertyList;

        /** whether full instances (rather than instance names) are returned */
        boolean isInstanceOp;

        /** continue on error indicator */
        private boolean              mContinueOnError;

        /** Instance Name of the JRecordLogProvider for the RecordLog object */
        private CIMObjectPath       mRecordLogObjectPath;

        /**
         * Shorthand for enumeration with no association or role flags and no property list.
         */
        public EnumerateThread(final boolean isInstanceOp, final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath op, final boolean continueOnError)
                throws Exception {
            this(isInstanceOp, iter, op, false, false, null, continueOnError);
        }

        public EnumerateThread(final boolean isInstanceOp, final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath op, final boolean isAssocOp,
                                final boolean isRoleOp, final String[] propertyList, final boolean continueOnError) throws Exception {

            this.isInstanceOp = isInstanceOp;
            this.iter = iter;
            mOP = op;
            mPropertyList = propertyList;

            final CIMObjectPath rlOP = new CIMObjectPath(mOP.getScheme(), mOP.getHost(), mOP.getPort(), mOP.getNamespace(), RecordLogProfileUtils.getRecordLogClassName(), null,
                                                         mOP.getXmlSchemaName());

            // Enumerates the record log instances in the request's namespace; only the first one's
            // path is kept as the Log end of every association.
            final CloseableIterator<CIMInstance> insts = mHandle.enumerateInstances(rlOP, null);

            // Only expect 1 instance, grab the first one and store it
            if (insts.hasNext()) {
                mRecordLogObjectPath = insts.next().getObjectPath();
                insts.close();
            } else {
                // Without a record log there is nothing to pair entries with, so enumeration fails
                // before its thread starts.
                throw new WBEMException(WBEMException.CIM_ERR_NOT_FOUND, "No instance of " + RecordLogProfileUtils.getRecordLogClassName() + "found.");
            }
        }

        /**
         * Builds the entry path from the request path with key "instanceId:sequence" and pairs it
         * with the stored log path.
         */
        @Override
        public boolean consumeRecord(final String instanceId, final Record record) throws WBEMException {

            // Build the association instance for this record
            final CIMObjectPath rec = getReference2Implementation().generateObjectPath(mOP, null, null, new Object[] {instanceId + ":" + record.getSequence()});

            final CIMInstance assocInst;

            try {
                // A failure to build the instance becomes CIM_ERR_FAILED; if it reaches run, it is
                // set on iter and the scan ends.
                assocInst = generateAssocInstance(mOP, mPropertyList, mRecordLogObjectPath, rec, new Object[0]);
            } catch (final Exception ex) {
                throw new WBEMException(WBEMException.CIM_ERR_FAILED, ERR_ASSOC_INSTANCE_NOT_CREATED + "\n\n" + ex.getMessage());
            }
            
            // Check if iterator is closed
            if (!iter.isClosed()) {
                // iterator is still open, add instance
                iter.add(assocInst);
            }

            // Always true, so every record of every file is visited; after the client closes iter,
            // records are still read but no longer added.
            return true;
        }

        /**
         * The finally block marks iter done on every exit, including the return after
         * setException.
         */
        @Override
        public void run() {
            try {

                // Get log files
                final List<String> logFiles = RecordLogProfileUtils.getLogFiles(RecordLogProfileUtils.getLogFileDirectory());
                final Iterator<String> fileIter = logFiles.iterator();

                boolean consume = true;

                while (fileIter.hasNext() && consume) {
                    final String logFileName = fileIter.next();
                    consume = RecordLogProfileUtils.getLogs(logFileName, this);
                }
            } catch (final Throwable t) {
                final WBEMException ex;

                if (t instanceof WBEMException) {
                    ex = (WBEMException) t;
                } else {
                    ex = new WBEMException(WBEMException.CIM_ERR_FAILED, "Exception while enumerating instances\n\n", null, t);
                }

                // The exception is set before finally calls done.
                iter.setException(ex);
                return;
                
            } finally {

                // Check if iterator is closed
                if (null != iter && !iter.isDone()) {
                    // Set iter to done, so iterator may perform its clean up.
                    iter.done();
                }
            }
        }
    }

    /**
     * Serves associators and references from either end of the association, deciding per record
     * whether to add a result and whether to keep scanning.
     */
    public class AssocReferenceThread implements Runnable, RecordConsumerIF {

        CloseableAddableIterator<CIMInstance>  iter;
        /**
         * True for associators, false for references.
         */
        private final boolean                       mIsAssocOp;
        /**
         * Only selects the wording of failure messages in run.
         */
        private final boolean                       mIsInstanceOp;
        private final CIMObjectPath                 mAssocName;
        private final CIMObjectPath                 mObjectName;
        private final String                        mResultClass;
        private final String                        mRole;
        private final String                        mResultRole;
        private final String[]                      mPropertyList;
        private final String                        mFilterQueryLanguage;
        private final String                        mFilterQuery;

        /** Instance of the JRecordLogProvider for the RecordLog object */
        private CIMInstance                         mRecordLogInst;

        /**
         * Takes assocName before iter, unlike the other constructors, and delegates with a null
         * property list.
         */
        public AssocReferenceThread(final boolean isAssocOp, final boolean isInstanceOp, final CIMObjectPath assocName, final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath objectName,
                                     final String resultClass, final String role, final String resultRole, final String filterQueryLang, final String filterQuery,
                                     final boolean continueOnError) throws Exception {
            this(isAssocOp, isInstanceOp, iter, assocName, objectName, resultClass, role, resultRole, null, filterQueryLang, filterQuery, continueOnError);
        }

        public AssocReferenceThread(final boolean isAssocOp, final boolean isInstanceOp, final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath assocName, final CIMObjectPath objectName,
                                     final String role, final String[] propertyList, final String filterQueryLanguage, final String filterQuery, final boolean continueOnError)
                throws Exception {
            this(isAssocOp, isInstanceOp, iter, assocName, objectName, null, role, null, propertyList, filterQueryLanguage, filterQuery, continueOnError);
        }

        public AssocReferenceThread(final boolean isAssocOp, final boolean isInstanceOp, final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath assocName, final CIMObjectPath objectName,
                                     final String role, final String filterQueryLanguage, final String filterQuery, final boolean continueOnError) throws Exception {
            this(isAssocOp, isInstanceOp, iter, assocName, objectName, role, null, filterQueryLanguage, filterQuery, continueOnError);
        }

        /**
         * All other constructors delegate here; it copies the arguments and then looks up the
         * record log instance on the caller's thread.
         */
        public AssocReferenceThread(final boolean isAssocOp, final boolean isInstanceOp, final CloseableAddableIterator<CIMInstance> iter, final CIMObjectPath assocName, final CIMObjectPath objectName,
                                     final String resultClass, final String role, final String resultRole, final String[] propertyList, final String filterQueryLanguage,
                                     final String filterQuery, final boolean continueOnError) throws Exception {
            super();

            mIsAssocOp = isAssocOp;
            mIsInstanceOp = isInstanceOp;
            this.iter = iter;
            mAssocName = assocName;
            mObjectName = objectName;
            mResultClass = resultClass;
            mRole = role;
            mResultRole = resultRole;
            mPropertyList = propertyList;
            mFilterQueryLanguage = filterQueryLanguage;
            mFilterQuery = filterQuery;

            // Use the input object path (mObjectName) as the basis for constructing the operation object path.
            final CIMObjectPath rlOP = new CIMObjectPath(mObjectName.getScheme(), mObjectName.getHost(), mObjectName.getPort(), mObjectName.getNamespace(),
                                                         RecordLogProfileUtils.getRecordLogClassName(), null, mObjectName.getXmlSchemaName());

            // Unlike the other workers, this passes the property list to the enumeration; if no
            // instance is found, mRecordLogInst stays null instead of failing.
            final CloseableIterator<CIMInstance> insts = mHandle.enumerateInstances(rlOP, mPropertyList);

            // Only expect 1 instance, grab the first one and store it
            if (insts.hasNext()) {
                mRecordLogInst = insts.next();
                insts.close();
            }
        }

        /**
         * Returns false once no further result can follow: an entry end matches only one record,
         * and a log end other than the known log matches none.
         */
        @Override
        public boolean consumeRecord(final String instanceId, final Record record) throws WBEMException {
            boolean consume = true;

            CIMInstance assocInst = null;
            // The starting object's class name selects which end of the association the request
            // names.
            final String objName = mObjectName.getObjectName();
            // Path of this record's entry, built from the request path with key
            // "instanceId:sequence".
            final CIMObjectPath rec = getReference2Implementation().generateObjectPath(mObjectName, null, null, new Object[] {instanceId + ":" + record.getSequence()});

            if (mIsAssocOp) {
                // Perform operation on associators..

                // Check for objects.
                if (mAssocName == null || mAssocName.getObjectName().equals(PREFIXED_CLASSNAME)) {

                    // Return record log if object is a JRecordLogPRovider instance..
                    if (objName.equalsIgnoreCase(RecordLogProfileUtils.getRecordLogClassName())) {
                        // Only the known log's own path produces results; each record then yields
                        // an associated entry, so the scan keeps going.
                        if (mObjectName.equalsModelPath(mRecordLogInst.getObjectPath())) {
                            if ((mRole == null || mRole.equals("Log"))
                                    && (mResultRole == null || mResultRole.equals("Record"))) {
                                // The associated object is the entry itself, built by the entry
                                // implementation from the instanceId and the record.
                                assocInst = getReference2Implementation().generateInstance(rec, mPropertyList, null, null, new Object[] {instanceId, record});
                            }
                        } else {
                            // The input object path doesn't match what is expected, there will only be 1 RecordLog object, thus no
                            // need to continue
                            consume = false;
                        }
                    }
                    // Return record log entry if object is a JLogEntry instance..
                    else if (objName.equalsIgnoreCase(RecordLogProfileUtils.getSchemaName() + "_JLogEntry")) {
                        // When the request names an entry, only the record whose generated path
                        // equals it matches, and the stored log instance is returned.
                        if (mObjectName.equalsModelPath(rec) && (mRole == null || mRole.equals("Record"))
                                && (mResultRole == null || mResultRole.equals("Log"))) {
                            assocInst = mRecordLogInst;
                            // An entry belongs to one log, so after a match there is nothing more
                            // to find.
                            consume = false;
                        }
                    }
                }   
            }
            // Perform opertion on references..
            else {
                // Check for objects.
                if (objName.equalsIgnoreCase(RecordLogProfileUtils.getRecordLogClassName())) {
                    // Return JLogManagesRecord if object is a JRecordLogPRovider instance..
                    if (mObjectName.equalsModelPath(mRecordLogInst.getObjectPath())) {
                        // References from the log side yield one association instance per record,
                        // linking the stored log path to that record's entry path.
                        if (mRole == null || mRole.equals("Log")) {
                            try {
                                assocInst = generateAssocInstance(mObjectName, mPropertyList, mRecordLogInst.getObjectPath(), rec, new Object[0]);
                            } catch (final Exception ex) {
                                throw new WBEMException(WBEMException.CIM_ERR_FAILED, ERR_ASSOC_INSTANCE_NOT_CREATED + "\n\n" + ex.getMessage());
                            }
                        }   
                    }
                }
                // Return JLogManagesRecord if object is a JLogEntry instance..
                else if (objName.equalsIgnoreCase(RecordLogProfileUtils.getSchemaName() + "_JLogEntry")) {
                    // References from the entry side yield one association instance for the
                    // matching record, then end the scan.
                    if (mObjectName.equalsModelPath(rec) && (mRole == null || mRole.equals("Record"))) {
                        try {
                            assocInst = generateAssocInstance(mObjectName, mPropertyList, mRecordLogInst.getObjectPath(), rec, new Object[0]);
                            consume = false;
                        } catch (final Exception ex) {
                            throw new WBEMException(WBEMException.CIM_ERR_FAILED, ERR_ASSOC_INSTANCE_NOT_CREATED + "\n\n" + ex.getMessage());
                        }
                    }
                }
            }

            // Null means this record produced nothing for the request.
            if (null != assocInst) {
                iter.add(assocInst);
            }
            
            
            return consume;
        }

        /**
         * Scans log files until getLogs returns false, then marks iter done in finally on every
         * exit. Any failure is set on iter first, wrapped with a message naming the operation
         * unless it is already a WBEMException.
         */
        @Override
        public void run() {
            try {
                // Get log files
                final List<String> logFiles = RecordLogProfileUtils.getLogFiles(RecordLogProfileUtils.getLogFileDirectory());
                final Iterator<String> fileIter = logFiles.iterator();

                boolean consume = true;

                while (fileIter.hasNext() && consume) {
                    final String logFileName = fileIter.next();
                    consume = RecordLogProfileUtils.getLogs(logFileName, this);
                }

            } catch (final Throwable t) {
                final WBEMException ex;

                if (t instanceof WBEMException) {
                    ex = (WBEMException) t;
                } else if (mIsAssocOp) {
                    if (mIsInstanceOp) {
                        // For example, an associators request with isInstanceOp true reports
                        // "Exception while performing associators" followed by the cause's
                        // message.
                        ex = new WBEMException(WBEMException.CIM_ERR_FAILED, "Exception while performing associators\n\n" + t.getMessage(), null, t);
                    } else {
                        ex = new WBEMException(WBEMException.CIM_ERR_FAILED, "Exception while performing associator names\n\n" + t.getMessage(), null, t);
                    }
                } else {
                    if (mIsInstanceOp) {
                        ex = new WBEMException(WBEMException.CIM_ERR_FAILED, "Exception while performing references\n\n" + t.getMessage(), null, t);
                    } else {
                        ex = new WBEMException(WBEMException.CIM_ERR_FAILED, "Exception while performing reference names\n\n" + t.getMessage(), null, t);
                    }
                }

                iter.setException(ex);
                return;
                
            } finally {

                // Check if iterator is closed
                if (null != iter && !iter.isDone()) {
                    // Set iter to done, so iterator may perform its clean up.
                    iter.done();
                }
            }
        }
    }
}
