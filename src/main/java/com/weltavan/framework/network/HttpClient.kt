/*
 * Builds one Retrofit instance, reached through the lazy companion instance, over an OkHttpClient
 * with 5-second timeouts, Stetho, body logging, a common request interceptor and a response cache.
 * Services come from create, which hands the interface class to that Retrofit. getOkHttpClient
 * lazily builds a separate plain client with the same timeouts but no interceptors or cache.
 */
package com.weltavan.framework.network

import android.content.Context
import com.weltavan.framework.App
import interceptor.CommonRequestInterceptor
import interceptor.StethoInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ssl.SSLHelper
import java.util.concurrent.TimeUnit

class HttpClient private constructor() {

    private val retrofit: Retrofit

    private var okHttpClient: OkHttpClient? = null

    /**
     * Each read builds a new client and a new Cache on the same directory; init reads it once, so
     * Retrofit keeps that first client.
     */
    val retrofitOkHttpClient: OkHttpClient
        get() {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            var client = OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(StethoInterceptor.Builder().build())
                    .addInterceptor(interceptor)
                    .addInterceptor(CommonRequestInterceptor())
                    .cache(createCache(App.getApplication())) // 设置网络请求响应缓存
                    .build()
            // In debug or QA builds the built client goes through SSLHelper, and the returned
            // client replaces it.
            if (App.isDebug() || App.isQa()) {
                client = SSLHelper.getTrustAllSSLClient(client)
            }
            return client
        }

    /**
     * 通过设置 HTTP 响应缓存
     */
    private fun createCache(context: Context): Cache {
        // The size limit is 1024 * 1024 * 10 = 10,485,760 bytes, stored under the app cache
        // directory.
        return Cache(context.cacheDir, (1024 * 1024 * 10).toLong())
    }

    /**
     * @return OkHttpClient instance exclude auth header and DEBUG info
     */
    fun getOkHttpClient(): OkHttpClient {
        // Built on the first call and reused by later calls.
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build()
        }
        return okHttpClient!!
    }

    /**
     * Runs inside the private constructor, so Retrofit and its base URL are fixed when the
     * singleton is first created.
     */
    init {
        retrofit = Retrofit.Builder()
                .client(retrofitOkHttpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(NetworkConfig.API_BASE_SERVER_URL)
                .build()
    }

    /**
     * @param service service interface Class instance
     * @param <T>     service interface type
     * @return service interface proxy
     */
    fun <T> create(service: Class<T>?): T {
        return retrofit.create(service)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first reads still create only one
         * HttpClient.
         */
        val instance: HttpClient by lazy {
            HttpClient()
        }
    }
}
