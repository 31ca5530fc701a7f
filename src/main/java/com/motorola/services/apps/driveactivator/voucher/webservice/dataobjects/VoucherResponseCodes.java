/*
 * Lists the result codes a voucher response carries, converted to and from JSON by constant name.
 */
package com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects;

public enum VoucherResponseCodes {

    OK,
    VOUCHER_MISSING_REQUIRED_FIELDS,
    VOUCHER_INVALID_CIDDB,
    VOUCHER_DATABASE_ERROR,
    DRIVE_PROMO_REDEMPTION_EXPIRED,
    VOUCHER_INTERNAL_ERROR

}
