/*
 * Coroutine step that opens the local UDP session the camera will stream to, when the activity has
 * none, then launches GoProStreamRequest on the app's background scope. To learn which local
 * address reaches the camera, it connects a TCP socket to the camera host on port 8080 through the
 * active network's socket factory. It reads that socket's local address and then closes it. A
 * UdpDataSource is opened on that address at port 8554, set to reuse its address and bound to the
 * active network. When a session already exists, only the request is launched. Any throwable is
 * rethrown unchanged.
 */
package app.lorlelio;

import android.net.Network;
import android.net.Uri;

import androidx.media3.datasource.DataSpec;

import app.camera.NetworkState;
import app.util.AppState;
import app.util.IoUtils;

import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro;

import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

public final class GoProStreamStarter
        extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ActPrefsGoPro prefs;

    public GoProStreamStarter(
            final ActPrefsGoPro prefs,
            final kotlin.coroutines.Continuation c) {
        super(2, c);
        this.prefs = prefs;
    }

    @Override public final kotlin.coroutines.Continuation create(Object p2, kotlin.coroutines.Continuation c) {
        return new GoProStreamStarter(prefs, c);
    }

    @Override public final Object invoke(Object p1, Object p2) {
        ((GoProStreamStarter)create(p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);

            // An existing session is reused, so repeated runs open no second socket.
            if (prefs.session == null) {
                // find the local address on the network that reaches the camera
                final Network activeNetwork = NetworkState.activeNetwork;
                Socket sock = null;
                if (activeNetwork !=null) {
                    SocketFactory sf = activeNetwork.getSocketFactory();
                    if (sf !=null) {
                        // Connecting makes the system choose the local interface and address; with
                        // no network or factory, sock stays null.
                        sock = sf.createSocket(
                                NetworkState.host("10.5.5.9"),
                                8080);
                    }
                }

                String localIp = "0.0.0.0";
                if(sock!=null) {
                    InetAddress addr = sock.getLocalAddress();
                    if(addr!=null) {
                        String host = addr.getHostAddress();
                        if(host!=null) localIp = host;
                    }
                }

                // The probe socket is needed only for its local address and is closed before the
                // UDP session opens.
                IoUtils.closeQuietly(sock);

                prefs.session = new UdpDataSource();
                prefs.session.open(
                        new DataSpec(
                                Uri.parse("udp://" + localIp + ":8554")));

                // Set only after open, when the session's socket exists.
                if (prefs.session.socket != null) {
                    prefs.session.socket.setReuseAddress(true);
                }
                if (NetworkState.activeNetwork != null) {
                    // Binding ties the session's socket to that network, so its traffic uses it
                    // rather than the default network.
                    NetworkState.activeNetwork.bindSocket(prefs.session.socket);
                }
            }
            kotlinx.coroutines.BuildersKt.launch(AppState.backgroundScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GoProStreamRequest(prefs, null));
            return kotlin.Unit.INSTANCE;
        }
        catch(Throwable tr) {
            // Checked exceptions from the socket work leave the coroutine as they are, not
            // wrapped.
            throw rethrowUndeclared(tr);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUndeclared(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
