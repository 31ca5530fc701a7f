/*
 * Holds the custom OAuth settings of one request: an app id, an app secret, a flag for signing the
 * payload with that secret, and a token. All four are set once in the constructor and have no
 * setters.
 */
package com.motorola.ccc.webservice.dataobjects;

public class WebRequestCustomOAuth {

    private String appId;
    private String appSecret;
    private boolean signPayloadWithAppSecret;
    private String token;

    public WebRequestCustomOAuth(String appId, String appSecret,
            boolean signPayloadWithAppSecret,
            String token) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.signPayloadWithAppSecret = signPayloadWithAppSecret;
        this.token = token;
    }
    
    public  String getAppId() {
        return appId;
    }
    
    public  String getAppSecret() {
        return appSecret;
    }

    public boolean isSignPayloadWithAppSecret() {
        return signPayloadWithAppSecret;
    }

    public  String getToken() {
        return token;
    }
}
