/*
 * Receives binder transactions under the IAdLoadCallback interface descriptor and routes each one
 * to an abstract callback that subclasses supply.
 */
package ads.callback;

import android.os.Parcel;

import K2.A_2;
import K2.u0_2;

import com.google.android.gms.internal.ads.x5_2;
import com.google.android.gms.internal.ads.y5_2;

public abstract class AdLoadCallbackStub extends x5_2 implements A_2 {
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    /**
     * Code 1 calls p(). Code 2 reads a u0_2 parcelable from data and passes it to m3. Any other
     * code returns false without touching reply.
     */
    @Override
    public final boolean Q3(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
                p();
                break;
            case 2:
                u0_2 errorParcel = (u0_2) y5_2.a(data, u0_2.CREATOR);
                y5_2.b(data);
                m3(errorParcel);
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
