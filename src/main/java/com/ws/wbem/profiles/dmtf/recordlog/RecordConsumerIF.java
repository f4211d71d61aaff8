package com.ws.wbem.profiles.dmtf.recordlog;

import javax.wbem.WBEMException;

/**
 * Takes the records of the log files, one at a time.
 */
public interface RecordConsumerIF {

    /**
     * Takes one record.
     * 
     * @param instanceId Name of the log file the record is in
     * @param record The record
     * @return true to go on reading, false to stop
     * @throws WBEMException When the record cannot be taken
     */
    boolean consumeRecord(final String instanceId, final Record record) throws WBEMException;
}
