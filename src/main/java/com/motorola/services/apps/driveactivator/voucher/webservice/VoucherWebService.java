/*
 * Declares an empty subclass of WebService that adds no members of its own.
 */
package com.motorola.services.apps.driveactivator.voucher.webservice;

import com.motorola.ccc.webservice.WebService;

public class VoucherWebService extends WebService {

}
