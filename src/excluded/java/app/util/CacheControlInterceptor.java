package app.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Replaces Cache-Control on 2xx responses whose URL starts with AppUtil.cachedText. Requests whose
 * k() text contains "only-if-cached" are left alone.
 */
public final class CacheControlInterceptor implements R7.w_2 {
    @Override
    public final R7.C_2 a(W7.f_2 chain) throws IOException {
        K2.o_2 request = chain.e;
        try {
            R7.C_2 response = chain.b(request);
            int code = response.K;
            if (200 <= code && code < 300 && !H7.g_2.R(request.k().toString(), "only-if-cached")) {
                String url = ((R7.v_2) request.I).h;
                // A null AppUtil.cachedText makes startsWith throw, which ends up as an
                // IOException.
                if (url.startsWith((AppUtil.cachedText != null ? AppUtil.cachedText : null))) {
                    // successful responses from this host are cached for a year
                    long maxAgeSeconds = TimeUnit.DAYS.toSeconds(365);
                    // 365 days is 31536000 s, well below Integer.MAX_VALUE, so the clamp does not
                    // change the value.
                    int maxAge = maxAgeSeconds > 2147483647L ? Integer.MAX_VALUE : (int) maxAgeSeconds;
                    R7.i cacheControl = new R7.i(false, false, maxAge, -1, false, false, false, -1, -1, false, false, false, null);
                    R7.B_2 builder = response.c();
                    String cacheControlValue = cacheControl.toString();
                    builder.f.n("Cache-Control", cacheControlValue);
                    response = builder.a();
                }
            }
            return response;
        } catch (Throwable th) {
            // Every failure, including an IOException from the chain, is wrapped in a new
            // IOException.
            throw new IOException(th);
        }
    }
}
