// Stand-in for Stetho's network inspector (not served here): passes each request through.
package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Reports nothing to the inspector, unlike Stetho.
        return chain.proceed(chain.request());
    }

    public static class Builder {
        public StethoInterceptor build() {
            return new StethoInterceptor();
        }
    }
}
