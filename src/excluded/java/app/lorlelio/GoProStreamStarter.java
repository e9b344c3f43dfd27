package app.lorlelio;

import android.net.Network;
import android.net.Uri;

import app.camera.NetworkState;
import app.util.AppState;
import app.util.IoUtils;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Opens the UDP session that receives the stream, then launches the request that asks the camera
 * to send to it.
 */
public final class GoProStreamStarter
        extends l6.f_2
        implements r6.c_2 {

    public final ActPrefsGoPro prefs;

    public GoProStreamStarter(
            final ActPrefsGoPro prefs,
            final j6.e_2 c) {
        super(2, c);
        this.prefs = prefs;
    }

    @Override public final j6.e_2 a(
            j6.e_2 c, Object p2) {
        return new GoProStreamStarter(prefs, c);
    }

    @Override public final Object m(Object p1, Object p2) {
        ((GoProStreamStarter)a(
                (j6.e_2)p2,
                (I7.u_2)p1)).q(f6.m_2.a);
        return f6.m_2.a;
    }

    @Override public final Object q(Object result) {
        try {
            y6.B_2.u(result);

            // The session is built only once; later runs go straight to launching the request.
            if (prefs.session == null) {
                // find the local address on the network that reaches the camera
                final Network activeNetwork = NetworkState.activeNetwork;
                // A socket connected to the camera over the active network reveals which local
                // address that network uses.
                Socket sock = null;
                if (activeNetwork !=null) {
                    SocketFactory sf = activeNetwork.getSocketFactory();
                    if (sf !=null) {
                        sock = sf.createSocket(
                                "10.5.5.9",
                                8080);
                    }
                }

                // Falls back to the any-address when there is no network, socket factory, socket
                // or local address.
                String localIp = "0.0.0.0";
                if(sock!=null) {
                    InetAddress addr = sock.getLocalAddress();
                    if(addr!=null) {
                        String host = addr.getHostAddress();
                        if(host!=null) localIp = host;
                    }
                }

                // The probe socket is needed only for its local address and is closed before the
                // session opens.
                IoUtils.closeQuietly(sock);

                prefs.session = new UdpStreamSource();
                prefs.session.open(
                        new v0.m_2(
                                Uri.parse("udp://" + localIp + ":8554")));

                // Guarded because the session can leave socket null.
                if (prefs.session.socket != null) {
                    prefs.session.socket.setReuseAddress(true);
                }
                // Binding to the active network keeps the stream socket on the camera's network
                // rather than the default route.
                if (NetworkState.activeNetwork != null) {
                    NetworkState.activeNetwork.bindSocket(prefs.session.socket);
                }
            }
            I7.v_2.q(
                    AppState.backgroundScope,
                    null,
                    0,
                    new GoProStreamRequest(prefs, null),
                    3);
            return f6.m_2.a;
        }
        catch(Throwable tr) {
            // Any failure, checked or unchecked, propagates unwrapped to the caller.
            throw rethrowUndeclared(tr);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUndeclared(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as-is. The return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
