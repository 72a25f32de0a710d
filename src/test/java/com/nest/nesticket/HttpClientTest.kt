/*
 * Sends one Retrofit call through HttpClient to a MockWebServer and checks that the JSON body is
 * parsed. It also checks that the request went to the configured base path with the logged-in
 * user's accessToken header and the current site's cityId header. It then checks that
 * getOkHttpClient returns the same instance each time.
 */
package com.nest.nesticket

import com.weltavan.framework.entity.UserEn
import com.weltavan.framework.network.HttpClient
import com.weltavan.framework.network.NetworkConfig
import com.weltavan.framework.site.SiteManager
import com.weltavan.framework.user.UserManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class HttpClientTest {
    class Show {
        var name: String? = null
    }

    interface ShowService {
        @GET("show/detail")
        fun detail(): Call<Show>
    }

    @Test
    fun serviceCallsTheConfiguredServerWithTheCommonHeaders() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"name":"Opera"}"""))
            // Retrofit resolves the relative "show/detail" against this base, so the server sees
            // "/api/show/detail".
            NetworkConfig.API_BASE_SERVER_URL = server.url("/api/").toString()
            // The user logged in here supplies the "token7" expected in the accessToken header.
            UserManager.get().login(UserEn().apply { userId = "7"; accessToken = "token7" })

            val show = HttpClient.instance.create(ShowService::class.java).detail().execute().body()!!
            assertEquals("Opera", show.name)
            val request = server.takeRequest()
            assertEquals("/api/show/detail", request.path)
            assertEquals("token7", request.getHeader("accessToken"))
            assertEquals(SiteManager.instance.currentSite!!.cityId, request.getHeader("cityId"))
        }
        // This runs after the server has shut down, since it only compares the client's identity.
        assertSame(HttpClient.instance.getOkHttpClient(), HttpClient.instance.getOkHttpClient())
    }
}
