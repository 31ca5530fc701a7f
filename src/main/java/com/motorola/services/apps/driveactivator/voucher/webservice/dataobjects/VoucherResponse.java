/*
 * Pairs a response code with a response string. VoucherResponseBuilder reads the string from, and
 * writes it to, the JSON key "voucher".
 */
package com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects;

public class VoucherResponse {

    private VoucherResponseCodes code;
    private String response;

    public VoucherResponse(VoucherResponseCodes code,
            String response) {
        this.code = code;
        this.response = response;
    }

    public VoucherResponseCodes getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }

}
