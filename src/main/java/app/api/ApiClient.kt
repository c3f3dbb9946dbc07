/*
 * Lazily builds a single Retrofit ClientApi whose OkHttp client adds CommonParamsInterceptor. It
 * builds again whenever baseUrl has changed since the last build.
 */
package app.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ui.CommonParamsInterceptor

/** Holds the ClientApi service; the server address is the "eldatia.server" setting (this machine by default). */
object ApiClient {
    @JvmStatic
    var baseUrl: String = System.getProperty("eldatia.server", "http://127.0.0.1:8080/")

    private var builtFor: String? = null
    private var service: ClientApi? = null

    @JvmStatic
    val api: ClientApi
        /**
         * Synchronized so concurrent first reads build one service; comparing builtFor with
         * baseUrl makes a new baseUrl take effect on the next read.
         */
        @Synchronized get() {
            if (service == null || builtFor != baseUrl) {
                val client = OkHttpClient.Builder().addInterceptor(CommonParamsInterceptor()).build()
                service = Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ClientApi::class.java)
                builtFor = baseUrl
            }
            return service!!
        }
}
