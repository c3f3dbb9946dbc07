/*
 * Login payload bundling a role number, a token string and a nested UserInfoBean, each settable
 * and readable separately with no checks.
 */
package com.eldatia.lite.bean;

public final class LoginInfo {
    private Integer role;
    private String token;
    private UserInfoBean userResponse;
    /**
     * Role is boxed and reads null when absent.
     */
    public final Integer getRole() {
        return this.role;
    }
    public final void setRole(Integer role) {
        this.role = role;
    }
    public final String getToken() {
        return this.token;
    }
    public final void setToken(String token) {
        this.token = token;
    }
    public final UserInfoBean getUserResponse() {
        return this.userResponse;
    }
    public final void setUserResponse(UserInfoBean userResponse) {
        this.userResponse = userResponse;
    }
}
