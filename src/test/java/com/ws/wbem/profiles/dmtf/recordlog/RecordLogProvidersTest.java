/*
 * The tests write two log files in java.util.logging's XML format into a temporary folder, point
 * jserver.log.dir at it, and drive the Record Log providers through cimom.run, checking what comes
 * back. The folder, the shared Cimom and the property are static state shared by every test. Tests
 * that change jserver.log.dir restore it in a finally block, because JServerProperties reads the
 * system property on each call, ahead of jserver.properties. The helpers drain the returned
 * iterators and rethrow any WBEMException they carry.
 */
package com.ws.wbem.profiles.dmtf.recordlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cimom.Cimom;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.UnsignedInteger16;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job of the Record Log providers, run through the CIMOM stand-in on two log files written by
 * java.util.logging.
 */
public class RecordLogProvidersTest {

    /**
     * The folder is created before writeLogs runs and deleted after the last test.
     */
    @ClassRule
    public static final TemporaryFolder LOGS    = new TemporaryFolder();

    private static final String         LOG_ID  = "WS: J WBEM Server Log";

    /**
     * Each entry is "file:sequence", the InstanceID form JLogEntryImpl builds. The order is files
     * sorted by name, then records in file order, as getLogFiles sorts and getLogs reads.
     */
    private static final List<String>   RECORDS = Arrays.asList("jserver0.log:1", "jserver0.log:2", "jserver1.log:1", "jserver1.log:2", "jserver1.log:3");

    private static Cimom                cimom;

    @BeforeClass
    public static void writeLogs() throws Exception {
        for (final String file : new String[] {"jserver0.log", "jserver1.log"}) {
            // FileHandler uses XMLFormatter by default, which is the format getLogs parses.
            final FileHandler handler = new FileHandler(new File(LOGS.getRoot(), file).getPath());

            for (final String record : RECORDS) {
                // This picks the records of the current file. For example, "jserver1.log:3" goes
                // to jserver1.log.
                if (record.startsWith(file)) {
                    final LogRecord logRecord = new LogRecord(Level.INFO, "message " + record);
                    // The sequence is the text after "file:", so "jserver1.log:3" gives
                    // substring(13) = "3". getLogs takes the sequence from the file itself rather
                    // than counting records, so it must be set here.
                    logRecord.setSequenceNumber(Long.parseLong(record.substring(file.length() + 1)));
                    handler.publish(logRecord);
                }
            }
            // Closing writes the formatter's closing </log> tag.
            handler.close();
        }
        // This file does not end in .log, so getLogFiles leaves it out.
        LOGS.newFile("notes.txt");
        // The property is set before the Cimom is created.
        System.setProperty("jserver.log.dir", LOGS.getRoot().getPath());
        cimom = new Cimom();
    }

    @AfterClass
    public static void clearLogDir() {
        // Clearing the property lets later code fall back to the value in jserver.properties.
        System.clearProperty("jserver.log.dir");
    }

    @Test
    public void recordLogIsEnumeratedAndGotByItsPath() throws Exception {
        final CIMInstance log = single(cimom.run("enumerate", "WS_JRecordLog"));

        assertEquals(LOG_ID, log.getProperty("InstanceID").getValue());
        assertEquals(new UnsignedInteger16(4), log.getProperty("LogState").getValue());
        assertTrue(single(cimom.run("get", "WS_JRecordLog", LOG_ID)).getObjectPath().equalsModelPath(log.getObjectPath()));
        // The InstanceID differs, so the model paths do not match.
        assertEquals(WBEMException.CIM_ERR_NOT_FOUND, errorOf("get", "WS_JRecordLog", "WS: other"));
    }

    @Test
    public void capabilitiesAreEnumerated() throws Exception {
        final CIMInstance caps = single(cimom.run("enumerate", "WS_JRecordLogCapabilities"));

        // Arrays.toString compares the array contents, since arrays have no value-based equals.
        assertEquals("[2]", Arrays.toString((Object[]) caps.getProperty("SupportedRecordTypes").getValue()));
        assertEquals("[2, 3, 11]", Arrays.toString((Object[]) caps.getProperty("RequestedStatesSupported").getValue()));
    }

    @Test
    public void associationHasOneInstancePerRecord() throws Exception {
        final List<String> records = new ArrayList<>();

        // Each association holds the log under role Log and the entry under role Record.
        for (final CIMInstance assoc : list(cimom.run("enumerate", "WS_JLogManagesRecord"))) {
            assertEquals(LOG_ID, keyOf(assoc, "Log"));
            records.add(keyOf(assoc, "Record"));
        }
        assertEquals(RECORDS, records);
    }

    @Test
    public void associationIsGotByItsPath() throws Exception {
        assertEquals("jserver1.log:2", keyOf(single(cimom.run("get", "WS_JLogManagesRecord", LOG_ID, "jserver1.log:2")), "Record"));
        // jserver1.log has no sequence 9.
        assertEquals(WBEMException.CIM_ERR_NOT_FOUND, errorOf("get", "WS_JLogManagesRecord", LOG_ID, "jserver1.log:9"));
        assertEquals(WBEMException.CIM_ERR_INVALID_CLASS, errorOf("get", "WS_JLogEntry", LOG_ID, "jserver1.log:2"));
    }

    @Test
    public void associatorsGoFromTheLogToEachEntryAndBack() throws Exception {
        final List<String> messages = new ArrayList<>();

        // RecordData carries the message each record was written with.
        for (final CIMInstance entry : list(cimom.run("associators", "WS_JRecordLog", LOG_ID))) {
            messages.add(entry.getProperty("InstanceID").getValue() + " " + entry.getProperty("RecordData").getValue());
        }
        assertEquals(Arrays.asList("jserver0.log:1 message jserver0.log:1", "jserver0.log:2 message jserver0.log:2", "jserver1.log:1 message jserver1.log:1",
                                   "jserver1.log:2 message jserver1.log:2", "jserver1.log:3 message jserver1.log:3"), messages);
        // Going back from an entry yields exactly one instance: the log.
        assertEquals(LOG_ID, single(cimom.run("associators", "WS_JLogEntry", "jserver1.log:2")).getProperty("InstanceID").getValue());
    }

    @Test
    public void referencesGoFromTheLogToEveryAssociationAndFromAnEntryToItsOwn() throws Exception {
        // The log has one association per record, five in all.
        assertEquals(RECORDS.size(), list(cimom.run("references", "WS_JRecordLog", LOG_ID)).size());
        assertEquals("jserver0.log:2", keyOf(single(cimom.run("references", "WS_JLogEntry", "jserver0.log:2")), "Record"));
    }

    @Test
    public void continueOnErrorFiltersAndIndicationFiltersAreRefused() throws Exception {
        // The provider is called directly so that the continueOnError and query arguments can be
        // passed. Cimom serves as its ProviderHandle.
        final JLogManagesRecordProvider provider = new JLogManagesRecordProvider();
        final CIMObjectPath log = single(cimom.run("enumerate", "WS_JRecordLog")).getObjectPath();

        provider.initialize(cimom);
        try {
            // The ninth argument, continueOnError, is true here.
            provider.associators(null, log, null, null, null, null, null, null, true, false, false);
            fail("continueOnError accepted");
        } catch (final WBEMException ex) {
            assertEquals(WBEMException.CIM_ERR_CONTINUATION_ON_ERROR_NOT_SUPPORTED, ex.getID());
        }
        try {
            provider.references(null, log, null, null, "DMTF:FQL", "InstanceID = 'x'", false, false);
            fail("filter query language accepted");
        } catch (final WBEMException ex) {
            assertEquals(WBEMException.CIM_ERR_FILTERED_ENUMERATION_NOT_SUPPORTED, ex.getID());
        }
        try {
            cimom.run("authorize", "SELECT * FROM CIM_InstCreation");
            fail("filter authorized");
        } catch (final WBEMException ex) {
            assertEquals(WBEMException.CIM_ERR_FAILED, ex.getID());
            // The error message ends with the refused filter query.
            assertTrue(ex.getMessage().endsWith("SELECT * FROM CIM_InstCreation"));
        }
    }

    @Test
    public void missingLogFolderGivesNoRecords() throws Exception {
        // listFiles returns null for a missing folder, so getLogFiles returns an empty list.
        System.setProperty("jserver.log.dir", new File(LOGS.getRoot(), "missing").getPath());
        try {
            assertEquals(0, list(cimom.run("enumerate", "WS_JLogManagesRecord")).size());
        } finally {
            System.setProperty("jserver.log.dir", LOGS.getRoot().getPath());
        }
    }

    @Test
    public void logFilesThatAreStillOpenAreRead() throws Exception {
        final File live = LOGS.newFolder("live");
        // jserver0.log gets one record but no closing tag while its handler stays open, so getLogs
        // appends </log> itself.
        final FileHandler writing = new FileHandler(new File(live, "jserver0.log").getPath());
        // No record is published to jserver1.log, so it stays empty, and getLogs returns early for
        // empty content.
        final FileHandler opened = new FileHandler(new File(live, "jserver1.log").getPath());
        final LogRecord logRecord = new LogRecord(Level.INFO, "message");

        logRecord.setSequenceNumber(1);
        writing.publish(logRecord);
        System.setProperty("jserver.log.dir", live.getPath());
        try {
            assertEquals("jserver0.log:1", keyOf(single(cimom.run("enumerate", "WS_JLogManagesRecord")), "Record"));
        } finally {
            writing.close();
            opened.close();
            System.setProperty("jserver.log.dir", LOGS.getRoot().getPath());
        }
    }

    /**
     * hasNext blocks until the provider marks the iterator done. The recorded error is thrown only
     * after draining.
     */
    private static List<CIMInstance> list(final CloseableIterator<CIMInstance> iter) throws WBEMException {
        final List<CIMInstance> instances = new ArrayList<>();

        while (iter.hasNext()) {
            instances.add(iter.next());
        }
        if (null != iter.getWBEMException()) {
            throw iter.getWBEMException();
        }
        return instances;
    }

    private static CIMInstance single(final CloseableIterator<CIMInstance> iter) throws WBEMException {
        final List<CIMInstance> instances = list(iter);

        assertEquals(1, instances.size());
        return instances.get(0);
    }

    /**
     * The return 0 is never reached, but it is needed to compile because fail is declared void.
     */
    private static int errorOf(final String... args) {
        try {
            list(cimom.run(args));
        } catch (final WBEMException ex) {
            return ex.getID();
        }
        fail("no error from " + Arrays.toString(args));
        return 0;
    }

    /** The InstanceID in the reference of an association instance. */
    private static String keyOf(final CIMInstance assoc, final String role) {
        // The role property's value is the end's CIMObjectPath. For example, role "Record" gives
        // "jserver1.log:2".
        return (String) ((CIMObjectPath) assoc.getProperty(role).getValue()).getKey("InstanceID").getValue();
    }
}
