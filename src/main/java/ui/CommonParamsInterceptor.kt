/*
 * OkHttp interceptor that adds common headers to each request: system, device user-agent, token,
 * package, version and an open-data flag. For a POST with a non-empty form body, it also resends
 * the form fields as a JSON body. The token is read from UserPreferences and kept in the
 * companion's cachedToken, which every instance shares. GET requests, requests without a body and
 * all other requests pass on with only their headers changed.
 */
package ui

import android.os.Build
import com.eldatia.lite.App
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.util.UserUtil
import com.google.gson.Gson
import java.nio.charset.Charset
import java.util.HashMap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class CommonParamsInterceptor : Interceptor {
    companion object {
        /**
         * Once a non-null token is cached it is reused. While the value is null, each request
         * reads the preferences again.
         */
        var cachedToken: String? = null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // 创建新的请求，添加公共参数
        val requestBuilder = original.newBuilder()
        requestBuilder.addHeader("phone-system", "0")
        // addHeader appends rather than replaces, so the old value is removed first to leave a
        // single user-agent.
        requestBuilder.removeHeader("user-agent")
        requestBuilder.addHeader(
            "user-agent",
            Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE
        )

        if (cachedToken == null) {
            val app = App.app
            if (UserPreferences.instance == null) {
                // The second check inside the lock on the UserPreferences class stops a thread
                // that waited from replacing an instance created in the meantime.
                synchronized(UserPreferences::class) {
                    if (UserPreferences.instance == null) {
                        UserPreferences.instance = UserPreferences(app)
                    }
                }
            }
            cachedToken = UserPreferences.instance!!.token
        }
        val token = cachedToken
        if (token != null) {
            requestBuilder.addHeader("token", token)
        }
        requestBuilder.addHeader("app-package", "N")
        // When the version check fails, the fixed string "1.0.1" is sent instead of
        // App.remoteVersion.
        requestBuilder.addHeader("app-version", if (UserUtil.isVersionMatch()) App.remoteVersion else "1.0.1")
        // A user who is neither unverified nor verified gets no open-data header.
        if (UserUtil.isUnverifiedUser()) {
            requestBuilder.addHeader("open-data", "0")
        } else if (UserUtil.isVerifiedUser()) {
            requestBuilder.addHeader("open-data", "1")
        }

        val request = requestBuilder.build()

        // 获取原始请求的内容
        var modifiedRequest: Request
        if (request.method == "GET") {
            // 对于GET请求，不做任何修改
            modifiedRequest = request
        } else if (request.method == "POST" && request.body != null) {

            // Keys are form field names; if a name repeats, only its last value is kept.
            val paramMap: MutableMap<String, String?> = HashMap()
            if (request.body is FormBody) {
                val jsonRequestBuilder =
                    request.newBuilder()
                val formBody = request.body as FormBody?
                if (formBody!!.size > 0) {
                    for (i in 0 until formBody!!.size) {
                        paramMap[formBody!!.name(i)] = formBody!!.value(i)
                    }

                    // 将表单参数转换为JSON请求体
                    val jsonBody = Gson().toJson(paramMap)

                    var jsonMediaType: MediaType? = null
                    try {
                        jsonMediaType = "application/json".toMediaType()
                    } catch (e: IllegalArgumentException) {
                    }
                    var charset: Charset = Charsets.UTF_8
                    if (jsonMediaType != null) {
                        var contentCharset: Charset? = null
                        try {
                            contentCharset = jsonMediaType.charset()
                        } catch (e: IllegalArgumentException) {
                        }

                        // "application/json" carries no charset, so this branch runs: the type
                        // becomes "application/json; charset=utf-8" and the encoding stays UTF-8.
                        // The else branch applies only when a charset is already declared.
                        if (null == contentCharset) {
                            val contentTypeString =
                                jsonMediaType.toString()
                            var parsedContentType: MediaType? = null
                            try {
                                parsedContentType =
                                    "$contentTypeString; charset=utf-8".toMediaType()
                            } catch (e: IllegalArgumentException) {
                            }
                            jsonMediaType = parsedContentType
                        } else {
                            charset = contentCharset
                        }
                    }

                    val contentByte = jsonBody.toByteArray(charset)
                    // The whole byte array becomes the body, labelled with jsonMediaType.
                    val requestBody = contentByte.toRequestBody(jsonMediaType, 0, contentByte.size)
                    // Starts from the built request, which already holds the added headers, so
                    // only the body changes and the method stays POST.
                    modifiedRequest = jsonRequestBuilder
                        .method("POST", requestBody)
                        .build()
                } else {
                    modifiedRequest = request
                }

            } else {
                modifiedRequest = request
            }
        } else if (request.body == null) {
            modifiedRequest = request
        } else {
            // 如果是其他请求方法，原样返回请求
            modifiedRequest = request
        }

        // Whichever branch ran, the headers added above are kept.
        return chain.proceed(modifiedRequest)
    }
}
