package com.motorola.ccc.webservice.dataobjects;

/**
 * Stored by name() and read by valueOf, so renaming a constant breaks parsing of stored JSON.
 */
public enum WebRequestFormat {
    /**
     * Protobuf format
     */
    pb,
    /**
     * JSON format
     */
    json
}
