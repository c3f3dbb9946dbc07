/*
 * Common base for server replies, holding a success flag, a message and a numeric code that the
 * payload-carrying responses extend.
 */
package com.eldatia.lite.bean;

public class ApiResponse {
    /**
     * Boxed, so it stays null when never set, and unboxing it then throws.
     */
    private Boolean success;
    private String message = "";
    private int code;
    public final Boolean getSuccess() {
        return this.success;
    }
    public final void setSuccess(Boolean success) {
        this.success = success;
    }
    public final String getMessage() {
        return this.message;
    }
    public final void setMessage(String message) {
        this.message = message;
    }
    public final int getCode() {
        return this.code;
    }
    public final void setCode(int code) {
        this.code = code;
    }
}
