/*
 * Result of a login attempt: an int code, a token and a user id kept as a string, with plain
 * accessors.
 */
package com.eldatia.lite.bean;

public final class LoginResult {
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int code;
    private String token;
    private String userId;
    public final int getCode() {
        return this.code;
    }
    public final void setCode(int code) {
        this.code = code;
    }
    public final String getToken() {
        return this.token;
    }
    public final void setToken(String token) {
        this.token = token;
    }
    public final String getUserId() {
        return this.userId;
    }
    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
