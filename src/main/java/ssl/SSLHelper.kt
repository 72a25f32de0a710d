/*
 * Builds a TLS context around a trust manager whose checks are empty and installs it on a client
 * derived from the given one.
 */
package ssl

import android.annotation.SuppressLint
import okhttp3.OkHttpClient
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

object SSLHelper {
    /**
     * A copy of the client that accepts every certificate and host name; for debug and QA builds.
     */
    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    fun getTrustAllSSLClient(client: OkHttpClient): OkHttpClient {
        // Checks that return without throwing accept the chain; the empty issuer list names no
        // particular CAs.
        val trustManager = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}

            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), SecureRandom())
        // newBuilder starts from the original's settings and leaves the original unchanged; the
        // hostname verifier returning true accepts any host.
        return client.newBuilder()
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .hostnameVerifier { _, _ -> true }
            .build()
    }
}
