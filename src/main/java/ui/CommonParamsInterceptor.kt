package ui

import android.os.Build
import com.eldatia.lite.App
import com.eldatia.lite.UserPreferences
import com.eldatia.lite.util.UserUtil
import com.google.gson.Gson
import http.RequestChain
import java.nio.charset.Charset
import java.util.HashMap
import kotlin.jvm.internal.n_2
import okhttp3.p_2
import okhttp3.q_2
import okhttp3.r_2
import okhttp3.u_2
import okhttp3.x_2
import okhttp3.y

class CommonParamsInterceptor : q_2 {
    companion object {
        var cachedToken: String? = null
    }

    override fun a(chain: RequestChain): y {
        val original = chain.request
        // 创建新的请求，添加公共参数
        val requestBuilder = u_2.a_2(original)
        requestBuilder.a("phone-system", "0")
        requestBuilder.c.d("user-agent")
        requestBuilder.a(
            "user-agent",
            Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE
        )

        // Read from UserPreferences only while no token is cached; after a non-null token is
        // cached it is reused for every later request.
        if (cachedToken == null) {
            val app = App.instance
            // Double-checked so concurrent requests create at most one UserPreferences.
            if (UserPreferences.instance == null) {
                synchronized(UserPreferences::class) {
                    if (UserPreferences.instance == null) {
                        UserPreferences.instance = UserPreferences(app)
                    }
                }
            }
            // If the stored token is null, it is read again on the next request.
            cachedToken = UserPreferences.instance!!.token
        }
        val token = cachedToken
        if (token != null) {
            requestBuilder.a("token", token)
        }
        requestBuilder.a("app-package", "N")
        // Falls back to "1.0.1" when isVersionMatch is false.
        requestBuilder.a("app-version", if (UserUtil.isVersionMatch()) App.remoteVersion else "1.0.1")
        // If neither check matches, no open-data header is sent.
        if (UserUtil.isUnverifiedUser()) {
            requestBuilder.a("open-data", "0")
        } else if (UserUtil.isVerifiedUser()) {
            requestBuilder.a("open-data", "1")
        }

        val request = requestBuilder.b()

        // 获取原始请求的内容
        var modifiedRequest: u_2
        // Only POST requests with a form body of at least one field are changed; all others go
        // through as built above.
        if (request.c == "GET") {
            // 对于GET请求，不做任何修改
            modifiedRequest = request
        } else if (request.c == "POST" && request.e != null) {

            // HashMap: a repeated field name keeps its last value, and field order is not kept in
            // the JSON.
            val paramMap: MutableMap<String, String?> = HashMap()
            if (request.e is okhttp3.n_2) {
                val requestBuilder =
                    u_2.a_2(request)
                val formBody = request.e as okhttp3.n_2?
                if (formBody!!.b.size > 0) {
                    for (i in 0 until formBody!!.b.size) {
                        paramMap[p_2.b_2.e(
                            p_2.l,
                            formBody!!.b.get(i),
                            0,
                            0,
                            true,
                            3
                        )] =
                            p_2.b_2.e(
                                p_2.l,
                                formBody!!.c.get(i),
                                0,
                                0,
                                true,
                                3
                            )
                    }

                    // 将表单参数转换为JSON请求体
                    val jsonBody = Gson().toJson(paramMap)

                    var jsonMediaType: r_2? = null
                    try {
                        // If this throws IllegalArgumentException the media type stays null and
                        // the body is still sent as UTF-8.
                        jsonMediaType = r_2.a_2.a("application/json")
                    } catch (e: IllegalArgumentException) {
                    }
                    var charset: Charset = Charsets.UTF_8
                    if (jsonMediaType != null) {
                        var contentCharset: Charset? = null
                        try {
                            contentCharset = jsonMediaType.c?.let { Charset.forName(it) }
                        } catch (e: IllegalArgumentException) {
                        }

                        // With no charset in the type, its string form gets "; charset=utf-8"
                        // appended, e.g. "application/json; charset=utf-8", and UTF-8 is used.
                        if (null == contentCharset) {
                            val contentTypeString =
                                jsonMediaType.toString()
                            var parsedContentType: r_2? = null
                            try {
                                parsedContentType =
                                    r_2.a_2.a("$contentTypeString; charset=utf-8")
                            } catch (e: IllegalArgumentException) {
                            }
                            // Becomes null if the appended form throws IllegalArgumentException.
                            jsonMediaType = parsedContentType
                        } else {
                            charset = contentCharset
                        }
                    }

                    val contentByte = jsonBody.toByteArray(charset)
                    // The whole byte array is used: offset 0, length contentByte.size.
                    val requestBody = x_2.a_2.a(contentByte, jsonMediaType, 0, contentByte.size)
                    modifiedRequest = requestBuilder
                        .d("POST", requestBody)
                        .b()
                } else {
                    modifiedRequest = request
                }

            } else {
                modifiedRequest = request
            }
        } else if (request.e == null) {
            modifiedRequest = request
        } else {
            // 如果是其他请求方法，原样返回请求
            modifiedRequest = request
        }

        return chain.proceed(modifiedRequest)
    }
}
