/*
 * Holds one voucher request: a cidDB string, a voucher type and an activation date. The
 * constructor sets them once and the getters read them back. VoucherRequestBuilder maps the three
 * values to and from JSON.
 */
package com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects;

import java.util.Date;

public class VoucherRequest {

    private final String cidDB;
    private final VoucherType voucherType;
    /**
     * The Date reference passed in is stored and later returned as it is, without a copy.
     */
    private final Date activationDate;

    public VoucherRequest(String cidDB,
            VoucherType voucherType,
            Date activationDate) {
        this.cidDB = cidDB;
        this.voucherType = voucherType;
        this.activationDate = activationDate;
    }

    public String getCidDB() {
        return cidDB;
    }

    public VoucherType getVoucherType() {
        return voucherType;
    }

    public Date getActivationDate() {
        return activationDate;
    }

}
