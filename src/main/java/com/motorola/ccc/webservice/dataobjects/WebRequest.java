package com.motorola.ccc.webservice.dataobjects;

import java.util.Map;

/**
 * This holds request settings only. WebRequestBuilder writes and reads every field by name, so a
 * new field must be added on both sides to survive the JSON round trip.
 */
public class WebRequest {
    
    /**
     * This is null when built with the constructor that takes no server URL. The JSON form then
     * omits the key, and WebRequestBuilder.from reads it back as null.
     */
    private String serverUrl;
    
    private String baseUrl;
    
    private WebRequestFormat requestFormat;

    private String httpMethod;

    private boolean appendDeviceId;
    
    private boolean isSecure;
    
    /**
     * The value is kept as given. The JSON form stores it as a string, e.g. 3 becomes "3".
     */
    private int retries;
    
    private boolean useOAuth;
    
    private WebRequestCustomOAuth customOAuth;

    /**
     * This may be null. The builders map null to an absent key and back to null.
     */
    private Map<String, String> queryParams;
    
    /**
     * This may be null. Like queryParams, it round-trips as an absent key.
     */
    private WebRequestPayload payload;


    /**
     * Defines a request
     * 
     * @param baseUrl the API path
     * @param requestFormat the format of the request
     * @param httpMethod the HTTP method uses
     * @param isSecure is the request over secure port (HTTPS).
     * @param useOAuth if the request should be signed with oauth signature
     * @param customAuth custom OAuth settings of the request
     * @param appendDeviceId if the device id should be appended with payload when sending to
     *            server.
     * @param retries the number of retries for this request.
     * @param queryParams a list of query parameters of type key:value added to the request.
     * @param payload the payload of this request. If the payload is not used, set to NULL.
     */
    public WebRequest(String baseUrl, WebRequestFormat requestFormat,
            String httpMethod, boolean isSecure, boolean useOAuth, WebRequestCustomOAuth customAuth,
            boolean appendDeviceId, int retries, Map<String, String> queryParams,
            WebRequestPayload payload) {

        this.baseUrl = baseUrl;
        this.requestFormat = requestFormat;
        this.httpMethod = httpMethod;
        this.isSecure = isSecure;
        this.useOAuth = useOAuth;
        this.customOAuth = customAuth;
        this.appendDeviceId = appendDeviceId;
        this.retries = retries;
        this.queryParams = queryParams;
        this.payload = payload;
    }

    /**
     * Defines a request that goes to the given server URL.
     *
     * @param serverUrl server URL to which this request should go to.
     */
    public WebRequest(String serverUrl, String baseUrl, WebRequestFormat requestFormat,
            String httpMethod, boolean isSecure, boolean useOAuth, WebRequestCustomOAuth customOAuth,
            boolean appendDeviceId, int retries, Map<String, String> queryParams,
            WebRequestPayload payload) {

        this(baseUrl, requestFormat, httpMethod, isSecure, useOAuth, customOAuth,
                appendDeviceId, retries, queryParams, payload);
        this.serverUrl = serverUrl;
    }
    
    public String getServerUrl() {
        return serverUrl;
    }
    
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getHttpMethod() {
        return httpMethod;
    }


    public WebRequestFormat getRequestFormat() {
        return requestFormat;
    }

    public boolean appendDeviceId() {
        return appendDeviceId;
    }

    public boolean isSecure() {
        return isSecure;
    }

    public boolean useOAuth() {
        return useOAuth;
    }

    public WebRequestCustomOAuth getCustomOAuth() {
        return customOAuth;
    }
    
    public int getRetries() {
        return retries;
    }

    public  Map<String, String> getQueryParams() {
        return queryParams;
    }

    public WebRequestPayload getPayload() {
        return payload;
    }

}
