package com.ixnevex.cloud.ijkplayersdk.auth;

/** The CDN auth code that signs a stream url. */
public class AuthMode {
    private final String code;

    public AuthMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
