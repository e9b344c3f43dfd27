package app.lorlelio;

import com.pelderex.vespasnoop.ui.prefs.BluetoothScanActivity;

/**
 * Runs buildDeviceList with the same arguments and in the same way as BikeCmdsLoadCoroutine, and
 * returns its result.
 */
public final class BikeCmdsSaveCoroutine extends l6.f_2 implements r6.c_2 {
    public final int level;
    public final int index;
    public final String name;
    public final String title;
    public final String description;
    public final BluetoothScanActivity prefs;

    public BikeCmdsSaveCoroutine(
            BluetoothScanActivity bluetoothScanActivity,
            int index,
            String name,
            String title,
            String description,
            int level,
            j6.e_2 continuation
    ) {
        super(2, continuation);
        this.prefs = bluetoothScanActivity;
        this.index = index;
        this.name = name;
        this.title = title;
        this.description = description;
        this.level = level;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        // Every captured field must be copied into the new instance. A field left out here is lost
        // when the block starts.
        return new BikeCmdsSaveCoroutine(
                this.prefs,
                this.index,
                this.name,
                this.title,
                this.description,
                this.level,
                continuation
        );
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        BikeCmdsSaveCoroutine bikeCmdsSaveCoroutine = (BikeCmdsSaveCoroutine) a((j6.e_2) continuation, (I7.u_2) scope);
        return bikeCmdsSaveCoroutine.q(f6.m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        // Argument order must match buildDeviceList: screen, index, name, title, description,
        // level.
        return BluetoothScanActivity.buildDeviceList(
                this.prefs,
                this.index,
                this.name,
                this.title,
                this.description,
                this.level
        );
    }
}
