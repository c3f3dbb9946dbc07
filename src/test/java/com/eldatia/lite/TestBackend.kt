package com.eldatia.lite

import android.content.Context
import app.api.ApiClient
import com.google.gson.JsonParser
import io.rong.imlib.RongIMClient
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.robolectric.shadows.ShadowLooper
import server.StubServer
import ui.CommonParamsInterceptor
import java.net.HttpURLConnection
import java.net.URL

/** Starts the backend replacement in-process on a free loopback port and points the app at it. */
object TestBackend {
    val server: StubServer by lazy { StubServer.start(0) }
    val url: String get() = "http://127.0.0.1:${server.port()}/"

    fun setUp() {
        System.setProperty("eldatia.server", url)
        ApiClient.baseUrl = url
        CommonParamsInterceptor.cachedToken = null
        UserPreferences.instance = null
        // Screens left from an earlier test are never destroyed: a new default bus keeps them from
        // receiving this test's events (and loading images through a Glide that a test tore down).
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Logs a guest in on the server (as LoginActivity does) and stores the token; returns the user id. */
    fun login(context: Context, deviceId: String = "test-device-" + System.nanoTime()): Long {
        val body = post("api/v1/app/client/user/guest", "{\"loginId\":\"$deviceId\",\"age\":20}", null)
        val obj = JsonParser.parseString(body).asJsonObject.getAsJsonObject("object")
        val token = obj.get("token").asString
        UserPreferences.getInstance(context).putString("token", token)
        CommonParamsInterceptor.cachedToken = token
        return obj.getAsJsonObject("userResponse").get("id").asLong
    }

    fun post(path: String, json: String, token: String? = CommonParamsInterceptor.cachedToken): String {
        val c = URL(url + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        if (token != null) c.setRequestProperty("token", token)
        c.outputStream.use { it.write(json.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    /** Connects the IM stand-in with the logged-in user's token, as the main screen does. */
    fun connectIm() {
        val token = runBlocking { ApiClient.api.getMessageToken() }.`object`!!["user"]!!.token
        var connected = false
        RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
            override fun onSuccess(id: String?) { connected = true }
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {}
        })
        waitFor { connected }
    }

    /** Runs the main looper until the condition holds (network calls finish on other threads). */
    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in ${timeoutMs} ms")
    }
}
