package com.motorola.ccc.webservice;

import com.motorola.ccc.webservice.dataobjects.WebResponse;

/**
 * This is a single-method interface; returning true means the request is retried.
 */
public interface RetryHandler {

  /**
   * RetryHandler. Decides for a given web service response whether the request should be retried.
   *
   */
  boolean retryRequest(WebResponse webResponse);
}
