package com.motorola.ccc.webservice.dataobjects;

/**
 * Stored by name() and read by valueOf, so renaming a constant breaks parsing of stored JSON.
 */
public enum WebRequestPayloadType {
    
    /**
     * the payload should be from a file
     */
    file,
    
    /**
     * the payload contains data encoded in pb
     */
    pb,
    
    /**
     * the payload is string
     */
    string
}
