package com.eldatia.lite.activity

/** The email, password and code sent under "verification_code" when binding an email. */
class VerificationCode {
    var email: String? = null
    var password: String? = null
    var verificationCode: String? = null
}
