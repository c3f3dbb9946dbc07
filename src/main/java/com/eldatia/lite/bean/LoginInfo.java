package com.eldatia.lite.bean;

/**
 * Token, role and full profile; role and userResponse stay null until set.
 */
public final class LoginInfo {
    private Integer role;
    private String token;
    private UserInfo2 userResponse;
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
    public final UserInfo2 getUserResponse() {
        return this.userResponse;
    }
    public final void setUserResponse(UserInfo2 userResponse) {
        this.userResponse = userResponse;
    }
}
