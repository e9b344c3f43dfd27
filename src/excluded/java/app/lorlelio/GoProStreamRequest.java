package app.lorlelio;

import android.net.Network;

import app.camera.NetworkState;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stops any running stream, asks the camera to stream to the session's UDP port, then posts the
 * outcome to GoProCommandResult.
 */
public final class GoProStreamRequest extends l6.f_2
        implements r6.c_2 {

    public final ActPrefsGoPro prefs;

    public GoProStreamRequest(
            final ActPrefsGoPro prefs,
            final j6.e_2 c) {
        super(2, c);
        this.prefs = prefs;
    }

    @Override public final j6.e_2 a(
            j6.e_2 c, Object p2) {
        return new GoProStreamRequest (prefs, c);
    }

    @Override public final Object m(Object p1, Object p2) {
        ((GoProStreamRequest)a(
                (j6.e_2)p2,
                (I7.u_2)p1)).q(f6.m_2.a);
        return f6.m_2.a;
    }

    @Override public final Object q(Object input) {
        y6.B_2.u(input);

        final Network network = NetworkState.activeNetwork;
        // Returns without posting a result when there is no network or session, so the player is
        // neither started nor released.
        if (network == null) {
            return f6.m_2.a;
        }

        final UdpStreamSource session = prefs.session;
        if (session == null) {
            return f6.m_2.a;
        }

        final byte[] buffer = new byte['Ѐ'];
        final s6.o_2 result = new s6.o_2();
        HttpURLConnection conn = null;

        try {
            // first stop any running stream
            URL url = new URL("http://10.5.5.9:8080/gopro/camera/stream/stop");
            conn = (HttpURLConnection) network.openConnection(url);
            conn.disconnect();
        }
        catch (Throwable unused) {
            // stop failure is fine, ignore
        }

        try {
            // now start streaming
            StringBuilder sb = new StringBuilder();
            sb.append("http://10.5.5.9:8080/gopro/camera/stream/start");
            sb.append("?port=");
            // -1 is sent as the port when the session has no socket.
            sb.append((session.socket == null ? -1 :
                    session.socket.getLocalPort()) + "");
            sb.append("&res=");
            sb.append(7);

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) network.openConnection(url);
            // Only a 200 response counts as success. Otherwise the body is read from the error
            // stream.
            result.H = conn.getResponseCode() == 200;
            InputStream stream = new BufferedInputStream(result.H
                    ? conn.getInputStream()
                    : conn.getErrorStream());

            // A single read keeps at most one buffer of the body, even when the body is longer.
            int count = stream.read(buffer);

            String jsonStr = new String(buffer, 0, count, H7.a_2.a);
            conn.disconnect();
        }
        catch(Throwable tr) {
            // A failure leaves result as it was when the exception happened, and the result is
            // still posted below.
            if(conn!=null) conn.disconnect();
        }

        // Always posted, even after a failure, so the screen either starts the player or releases
        // resources.
        I7.v_2.q(
                androidx.lifecycle.d0_2.g(prefs),
                null,
                0,
                new GoProCommandResult(result, prefs, null),
                3);

        return f6.m_2.a;
    }
}
