/*
 * Lists the voucher kinds; the only constant, GOOGLE_DRIVE, is matched by name.
 */
package com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects;

public enum VoucherType {
    GOOGLE_DRIVE;
}
