package interceptor

import com.weltavan.framework.site.SiteManager
import com.weltavan.framework.user.UserManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the logged-in user's access token and the current city id to every request.
 */
class CommonRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // newBuilder keeps the original request, and header replaces any value already set. With
        // no current site, cityId is sent empty, not left out.
        val request = chain.request().newBuilder()
            .header("accessToken", UserManager.get().accessToken)
            .header("cityId", SiteManager.instance.currentSite?.cityId ?: "")
            .build()
        return chain.proceed(request)
    }
}
