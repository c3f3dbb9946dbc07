package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * This class represents the result from a completed login.
 *
 * @constructor Constructor for a new LoginResult.
 * @property accessToken The access token obtained from a login.
 * @property authenticationToken The authentication token obtained from a login.
 * @property recentlyGrantedPermissions The set of recently granted permissions.
 * @property recentlyDeniedPermissions The set of recently denied permissions.
 *
 * @constructor Constructor for a new LoginResult.
 * @param accessToken The access token obtained from a login.
 * @param recentlyGrantedPermissions The set of recently granted permissions.
 * @param recentlyDeniedPermissions The set of recently denied permissions.
 */
public data class LoginResult(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken? = null,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
) {
    /**
     * Same as passing a null authentication token. The primary constructor puts the optional token
     * before required sets, so positional callers without one need this overload.
     */
    constructor(
        accessToken: AccessToken,
        recentlyGrantedPermissions: Set<String>,
        recentlyDeniedPermissions: Set<String>
    ) : this(
        accessToken,
        null,
        recentlyGrantedPermissions,
        recentlyDeniedPermissions
    )
}
