/*
 * Coroutine step that asks the camera over HTTP to stream to the local UDP session, then hands the
 * outcome to GoProCommandResult on the activity's lifecycle scope. It needs both the active
 * network and an open session; without either it returns without launching anything. It first
 * sends a stop request and ignores any failure. Then it sends a start request carrying the
 * session's local port, and sets a shared boolean holder only when the response code is 200. Both
 * connections go through the active network. The result step is launched whether the start request
 * succeeded, failed or threw, and the holder stays false when it never got a 200.
 */
package app.lorlelio;

import android.net.Network;


import app.camera.NetworkState;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class GoProStreamRequest extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ActPrefsGoPro prefs;

    public GoProStreamRequest(
            final ActPrefsGoPro prefs,
            final kotlin.coroutines.Continuation c) {
        super(2, c);
        this.prefs = prefs;
    }

    @Override public final kotlin.coroutines.Continuation create(Object p2, kotlin.coroutines.Continuation c) {
        return new GoProStreamRequest (prefs, c);
    }

    @Override public final Object invoke(Object p1, Object p2) {
        ((GoProStreamRequest)create(p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override public final Object invokeSuspend(Object input) {
        kotlin.ResultKt.throwOnFailure(input);

        final Network network = NetworkState.activeNetwork;
        if (network == null) {
            return kotlin.Unit.INSTANCE;
        }

        final UdpDataSource session = prefs.session;
        if (session == null) {
            return kotlin.Unit.INSTANCE;
        }

        // The char literal is code point 0x400, so the buffer holds 1024 bytes.
        final byte[] buffer = new byte['Ѐ'];
        // Starts false; only a 200 on the start request sets it.
        final kotlin.jvm.internal.Ref.BooleanRef result = new kotlin.jvm.internal.Ref.BooleanRef();
        HttpURLConnection conn = null;

        try {
            // first stop any running stream
            URL url = new URL(NetworkState.host("http://10.5.5.9:8080/gopro/camera/stream/stop"));
            // The connection is opened through the active network, not the default route.
            conn = (HttpURLConnection) network.openConnection(url);
            // The request goes out only when its response is asked for.
            conn.getResponseCode();
            conn.disconnect();
        }
        catch (Throwable unused) {
            // stop failure is fine, ignore
        }

        try {
            // now start streaming
            StringBuilder sb = new StringBuilder();
            sb.append(NetworkState.host("http://10.5.5.9:8080/gopro/camera/stream/start"));
            sb.append("?port=");
            // A session without a socket sends port -1; e.g. a socket on local port 8554 gives
            // "?port=8554&res=7".
            sb.append((session.socket == null ? -1 :
                    session.socket.getLocalPort()) + "");
            sb.append("&res=");
            sb.append(7);

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) network.openConnection(url);
            result.element = conn.getResponseCode() == 200;
            // When the code is not 200, the body is read from the error stream instead.
            InputStream stream = new BufferedInputStream(result.element
                    ? conn.getInputStream()
                    : conn.getErrorStream());

            // A single read of at most 1024 bytes; on an empty stream count is -1 and the String
            // constructor throws, which the catch below handles.
            int count = stream.read(buffer);

            String jsonStr = new String(buffer, 0, count, kotlin.text.Charsets.UTF_8);
            conn.disconnect();
        }
        catch(Throwable tr) {
            // The result keeps whatever was set before the throw, so a 200 followed by a failed
            // read still counts as success.
            if(conn!=null) conn.disconnect();
        }

        // Launched on the activity's lifecycle scope, so the result step runs only while the
        // activity is alive.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(prefs), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GoProCommandResult(result, prefs, null));

        return kotlin.Unit.INSTANCE;
    }
}
