package com.motorola.ccc.webservice;

import com.motorola.ccc.webservice.dataobjects.WebResponse;

/**
 * This is a single-method interface, so a lambda can serve as the handler.
 */
public interface ResponseHandler {

  /**
   * Webservice response handler. Defines a callback which will be called when a web service call response is received
   *
   */
  void handleResponse(WebResponse webResponse);
}
