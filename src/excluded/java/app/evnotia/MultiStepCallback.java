package app.evnotia;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;

import app.ads.DialogActionListener;
import app.ads.DialogCancelListener;
import app.ads.DialogClickListener;
import app.ads.ServiceController;
import app.util.AppState;
import app.permissions.PermissionActivity;

/**
 * One callback type with five behaviours chosen by kind. The three Object fields are cast
 * differently for each kind, so a constructor must store values of the types its kind expects.
 */
public final class MultiStepCallback extends s6.j_2
        implements r6.b_2 {

    public final int kind;
    public final Object pendingCount;
    public final Object completedCount;
    public final Object onDone;

    public MultiStepCallback(Object pendingCount, Object completedCount, Object onDone, int kind) {
        super(1);

        this.kind = kind;
        this.pendingCount = pendingCount;
        this.completedCount = completedCount;
        this.onDone = onDone;
    }

    public MultiStepCallback(ArrayList requiredSet, s6.p_2 pending, r6.a_2 then) {
        // The argument order swaps here: the counter goes to pendingCount and the MAC list to
        // completedCount.
        this(pending, requiredSet, then, 4);
    }

    public MultiStepCallback(s6.p_2 pending,
                             s6.p_2 failed,
                             r6.b_2 then) {
        this(pending, failed, then, 0);
    }

    @Override
    public final Object d(Object value) {
        switch (kind) {
            // Kind 4 and any unlisted kind: a MAC counts only while it is still in the set, so a
            // repeated MAC decrements the counter just once.
            default: {
                final String mac = (String) value;
                final Collection requiredSet = (ArrayList) completedCount;

                if (g6.k_2.a0(requiredSet, mac)) {
                    if ((requiredSet instanceof t6.a_2) && !(requiredSet instanceof t6.b_2)) {
                        s6.w_2.i("kotlin.collections.MutableCollection", requiredSet);
                        throw null;
                    }
                    requiredSet.remove(mac);
                    s6.p_2 counter = (s6.p_2) pendingCount;

                    // then runs only on the decrement that reaches zero, so the counter must start
                    // at the number of MACs awaited.
                    if (--counter.H == 0) {
                        r6.a_2 then = (r6.a_2) onDone;
                        then.e();
                    }
                }
                return f6.m_2.a;
            }
            case 0: {
                final RiderEntry entry = (RiderEntry) value;
                final s6.p_2 pending = (s6.p_2) pendingCount;
                // Every reply decrements pending, including a null one, which is counted in failed
                // instead.
                --pending.H;

                final s6.p_2 failed = (s6.p_2) completedCount;

                if (entry == null) {
                    ++failed.H;
                } else {
                    EntryList col = (EntryList) StatusHelper.riders.d();
                    if (PairingList.contains(col, entry))
                        StatusHelper.riders.g(col);

                    EntryList pairedCol = (EntryList) StatusHelper.pairedRiders.d();
                    if (PairingList.contains(pairedCol, entry))
                        StatusHelper.pairedRiders.g(pairedCol);
                }

                // After the last reply, then receives true only if no reply was null.
                if (pending.H == 0) {
                    r6.b_2 then = (r6.b_2) onDone;
                    then.d(failed.H == 0);
                }

                return f6.m_2.a;
            }
            case 1: {
                final byte[] rsp = (byte[]) value;
                N7.e_2 dispatcher = AppState.backgroundScope;
                if (dispatcher == null) dispatcher = null;

                // Kind 1 hands the reply bytes, with the spec and both holders, to a
                // SessionResetter passed to I7.v_2.q along with AppState.backgroundScope.
                SessionResetter c = new SessionResetter((PacketSpec) pendingCount, (s6.r_2) completedCount, (s6.r_2) onDone, rsp, null);
                return I7.v_2.q(dispatcher, null, 0, c, 3);
            }
            case 2: {
                final Throwable e = (Throwable) value;
                I7.q_2 result = N7.a_2.a((r6.b_2) pendingCount, completedCount, null);

                if (result != null) {
                    j6.j_2 context = (j6.j_2) onDone;
                    I7.v_2.m(context, result);
                }
                return f6.m_2.a;
            }
            case 3: {
                final p2.g_2 details = (p2.g_2) value;
                final Activity activity = (PermissionActivity) pendingCount;

                // The upgrade dialog needs offer details, a live activity, ServiceController.state
                // 2 and a player. Otherwise the "pro" key is cancelled with 2 when the activity is
                // finishing, else 0.
                if ((details != null) && (!activity.isFinishing()) && (ServiceController.state == 2) && (ServiceController.player != null)) {

                    final s6.r_2 model = (s6.r_2) completedCount;
                    final h.h_2 dialog = (h.h_2) model.H;
                    // The earlier dialog held in model.H is dismissed first; the new dialog is
                    // stored there below, so at most one stays referenced.
                    if (dialog != null)
                        dialog.dismiss();

                    final String featureTag = (String) onDone;

                    final O3.b_2 builder = new O3.b_2(activity)
                            .f(featureTag);

                    final p2.f_2 offerInfo = details.a();

                    // With no offer info, the message ends in the word null.
                    final String message = "Upgrade to Pro for only " + (offerInfo != null ? offerInfo.a : null);
                    final h.d_2 params = builder.a;
                    params.f = message;
                    params.m = true;
                    params.n = new DialogCancelListener(0);
                    final DialogClickListener laterListener = new DialogClickListener(0);
                    params.i = "Later";
                    params.j = laterListener;

                    builder.e("Purchase", new DialogActionListener(model, activity, details, 0));
                    model.H = builder.a();

                } else {
                    ServiceController instance = ServiceController.instance;
                    ServiceController.cancelByKey("pro", activity.isFinishing() ? 2 : 0);
                }
                return f6.m_2.a;
            }
        }
    }

}
