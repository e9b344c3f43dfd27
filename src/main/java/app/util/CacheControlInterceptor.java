/*
 * An OkHttp interceptor that passes each request down the chain and may rewrite the response it
 * gets back. For 2xx responses whose URL starts with AppUtil.cachedText, the Cache-Control header
 * is replaced with a one-year max-age, whatever the server sent, so OkHttp's cache can keep those
 * responses.
 */
package app.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Replaces Cache-Control on 2xx responses whose URL starts with AppUtil.cachedText. Requests whose
 * cacheControl() text contains "only-if-cached" are left alone.
 */
public final class CacheControlInterceptor implements okhttp3.Interceptor {
    @Override
    public final okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        try {
            okhttp3.Response response = chain.proceed(request);
            int code = response.code();
            // Only 2xx codes qualify; a 304 or an error response keeps its own headers.
            if (200 <= code && code < 300 && !request.cacheControl().toString().contains("only-if-cached")) {
                String url = request.url().toString();
                // A null AppUtil.cachedText makes startsWith throw, and the catch below reports
                // that as an IOException.
                if (url.startsWith((AppUtil.cachedText != null ? AppUtil.cachedText : null))) {
                    // successful responses from this host are cached for a year
                    long maxAgeSeconds = TimeUnit.DAYS.toSeconds(365);
                    // 365 days is 31,536,000 seconds, well under Integer.MAX_VALUE, so the clamp
                    // leaves the value unchanged.
                    int maxAge = maxAgeSeconds > 2147483647L ? Integer.MAX_VALUE : (int) maxAgeSeconds;
                    okhttp3.CacheControl cacheControl = new okhttp3.CacheControl.Builder().maxAge(maxAge, TimeUnit.SECONDS).build();
                    okhttp3.Response.Builder builder = response.newBuilder();
                    String cacheControlValue = cacheControl.toString();
                    builder.header("Cache-Control", cacheControlValue);
                    response = builder.build();
                }
            }
            return response;
        } catch (Throwable th) {
            // Wrapping keeps every failure, runtime ones included, inside the IOException that
            // intercept declares.
            throw new IOException(th);
        }
    }
}
