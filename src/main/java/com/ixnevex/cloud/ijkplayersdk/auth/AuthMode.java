/*
 * Holds the decrypted code string that URLAuth returns.
 */
package com.ixnevex.cloud.ijkplayersdk.auth;

public class AuthMode {
    private final String code;

    public AuthMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
