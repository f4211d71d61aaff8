package com.ws.wbem.profiles.dmtf.recordlog;

/**
 * One record of a log file.
 */
public class Record {

    /**
     * Sequences repeat across files, e.g. each file can hold a 1, so a record is identified only
     * together with its file name.
     */
    private final long   mSequence;
    private final String mMessage;

    /**
     * Creates a record.
     * 
     * @param sequence The record's sequence number
     * @param message The record's message
     */
    public Record(final long sequence, final String message) {
        mSequence = sequence;
        mMessage = message;
    }

    /** @return The record's sequence number */
    public long getSequence() {
        return mSequence;
    }

    /** @return The record's message */
    public String getMessage() {
        return mMessage;
    }
}
