/*
 * Continuation for TripViewModel.exportKml. On resume, invokeSuspend saves the result, sets the
 * high bit of labelBits and calls owner.exportKml again with null arguments and this object,
 * returning that call's value. Its public fields hold slots for a file descriptor, a file stream,
 * a zip stream, two print streams and a mutex.
 */
package app.trips;

import android.os.ParcelFileDescriptor;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.zip.ZipOutputStream;

public final class ExportTripContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ExportTripContinuation(TripViewModel tripViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        owner = tripViewModel;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // marks the continuation as resumed
        this.labelBits |= Integer.MIN_VALUE;
        return owner.exportKml(null, null, this);
    }

    public TripViewModel viewModel;
    public ParcelFileDescriptor pfd;
    public FileOutputStream fileStream;
    public ZipOutputStream zipStream;
    public PrintStream printOut, printOut2;
    public kotlinx.coroutines.sync.Mutex scope;
    public Object result;
    public int labelBits;
    public final TripViewModel owner;
}
