package app.adapter;


import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;


import app.util.AppState;
import kotlinx.coroutines.CoroutineScope;
import app.ads.AdsInitJob;
import app.ads.BannerController;
import app.metrics.SpeedGraphDialog;
import app.permissions.PermissionActivity;
import app.lorlelio.UdpDataSource;
import android.util.Pair;
import java.net.DatagramPacket;
import java.net.DatagramSocket;


import com.pelderex.vespasnoop.ui.ActGauges;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsSnoop;
import com.pelderex.vespasnoop.ui.trips.ActTrip;



/**
 * One Runnable that carries many small posted actions. kind picks the action, and target must be
 * of the type that case casts to, or run() throws ClassCastException. Any other kind (29) falls to
 * the default branch and is treated as an ActTrip.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15:
                SpeedGraphDialog session = (SpeedGraphDialog) target;
                session.visible = true;
                PermissionActivity status = session.activity;
                status.showStatusDialog(null, null);
                status.showStatusDialog("Stopping", null);
                return;
            case 20:
                BannerController uploader = (BannerController) target;
                // The banner load starts at most once: only when ready and not yet loaded. adLoaded
                // is set before the launch, so later runs do not launch again.
                if (uploader.checkActivity()) {
                    if (!uploader.adLoaded) {
                        uploader.adLoaded = true;
                        CoroutineScope scope = AppState.scope;
                        BuildersKt.launch(scope == null ? null : scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdsInitJob(uploader, null));
                        return;
                    }
                    return;
                }
                return;
            case 21:
                ((ActGauges) target).refreshGauges();
                return;
            case 24:
                ((ActPrefsSnoop) target).refreshStatusVisibility();
                return;
            case 25:
                UdpDataSource udpDataSource = (UdpDataSource) target;
                DatagramSocket datagramSocket = udpDataSource.socket;
                try {
                    // One packet object is reused, but each receive gets a fresh 2000-byte buffer,
                    // so queued buffers are never overwritten. Datagrams longer than 2000 bytes
                    // are truncated.
                    DatagramPacket datagramPacket = new DatagramPacket(new byte[1], 0, 1);
                    while (!datagramSocket.isClosed()) {
                        datagramPacket.setData(new byte[2000], 0, 2000);
                        datagramSocket.receive(datagramPacket);
                        synchronized (udpDataSource.packets) {
                            // The received length is stored with the whole buffer, so readers must
                            // use only the first length bytes. Adding happens under the packets
                            // lock.
                            udpDataSource.packets.add(new Pair(Integer.valueOf(datagramPacket.getLength()), datagramPacket.getData()));
                        }
                    }
                    return;
                } catch (Throwable unused2) {
                    return;
                }
            default:
                ((ActTrip) target).reloadTrip(false);
                return;
        }
    }
}
