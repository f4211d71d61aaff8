package com.ws.wbem.profiles.dmtf.recordlog;

import com.ws.wbem.jserver.JServerProperties;
import com.ws.wbem.jserver.JServerSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Names of the Record Log profile, and the reading of the server's log files (java.util.logging XMLFormatter).
 */
public class RecordLogProfileUtils {

    /** @return The schema name that prefixes class names */
    public static String getSchemaName() {
        return JServerProperties.getSchemaName();
    }

    /** @return The class name of the RecordLog */
    public static String getRecordLogClassName() {
        // With schema WS this gives "WS_JRecordLog"; any other schema changes only the prefix.
        return JServerSettings.replaceSchemaClassName("WS_JRecordLog");
    }

    /** @return The directory of the server's log files */
    public static String getLogFileDirectory() {
        return JServerProperties.getLogDirectory();
    }

    /**
     * Lists the log files of a directory.
     * 
     * @param dir The directory
     * @return Paths of its *.log files sorted by name; none when it does not exist
     */
    public static List<String> getLogFiles(final String dir) {
        final List<String> logFiles = new ArrayList<>();
        // listFiles returns null when dir is missing or is not a directory. Only names ending in
        // ".log" are listed, so other files are skipped.
        final File[] files = new File(dir).listFiles((folder, name) -> name.endsWith(".log"));

        if (null != files) {
            for (final File file : files) {
                logFiles.add(file.getPath());
            }
        }
        // listFiles has no set order. Sorting by path keeps record order stable; it is lexical, so
        // jserver10.log sorts before jserver2.log.
        Collections.sort(logFiles);
        return logFiles;
    }

    /**
     * Hands each record of a log file, in order, to a consumer, with the file's name as instanceId.
     * 
     * @param logFile Path of the log file
     * @param consumer Takes the records
     * @return false as soon as the consumer stops the reading, else true
     * @throws Exception When the file cannot be read or the consumer fails
     */
    public static boolean getLogs(final String logFile, final RecordConsumerIF consumer) throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // The DOCTYPE names logger.dtd, which is not to be fetched
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        final File file = new File(logFile);
        // ISO-8859-1 maps each byte to one char and back unchanged, so the parser gets the bytes
        // as written and decodes them by the XML declaration.
        final String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);

        // The file that the server still writes has no closing tag yet, and nothing at all before its first record
        if (content.isEmpty()) {
            // A file opened but not yet written yields no records instead of a parse error.
            return true;
        }
        // A finished file already ends with </log>, with trim ignoring the trailing newline. A
        // file still being written gets one appended so it parses.
        final byte[] document = (content.trim().endsWith("</log>") ? content : content + "</log>").getBytes(StandardCharsets.ISO_8859_1);
        // The file's URI is the system id, against which relative names resolve.
        // getElementsByTagName returns records in document order.
        final NodeList records = factory.newDocumentBuilder().parse(new ByteArrayInputStream(document), file.toURI().toString()).getElementsByTagName("record");

        for (int i = 0; i < records.getLength(); i++) {
            final Element record = (Element) records.item(i);
            // A record without a sequence gives null here; parseLong then throws, ending the read
            // of this file with an exception.
            final long sequence = Long.parseLong(getText(record, "sequence"));

            // Only the file's name, without its directory, goes into the InstanceID, so ids do not
            // depend on the log directory.
            if (!consumer.consumeRecord(file.getName(), new Record(sequence, getText(record, "message")))) {
                return false;
            }
        }
        return true;
    }

    private static String getText(final Element record, final String tag) {
        final NodeList nodes = record.getElementsByTagName(tag);
        // Null when the tag is missing. The first match in document order is taken, even a nested
        // one.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }
}
