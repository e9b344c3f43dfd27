/*
 * The int kind, fixed per instance, picks what each callback method does, so one class serves as
 * transformer, consumer and factory. apply turns its input into a result by kind: transport
 * contexts read from SQLite, copied item lists, an extractor's class name, track entry values
 * (kind 11 maps entries through a kind-13 instance), UTF-8 JSON for a report, or a timed event's
 * key or value. accept shuts down executors, getExtractorConstructor finds media3 extractor
 * constructors by reflection, and two static helpers decode bitmaps and run a command on the
 * store.
 */
package persistence;

// Library-only parts of persistence.DispatchTask, cut from src/main/java/persistence/DispatchTask.java:
// Firebase datatransport (transport_contexts query, TransportRegistrar, report JSON), media3 (extractors, image
// decoder, track lists, executor shutdown) and an unreached static (no caller; it names a missing store).

import reports.Report;
import mediasource.ListenerHolder;
import mediasource.SourceHolder;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Base64;
import com.google.android.gms.internal.ads.Jo;
import com.google.firebase.datatransport.TransportRegistrar;
import com.pelderex.vespasnoop.repos.db.DB;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import collect.Allocator;
import collect.ListViews;
import bitmaps.BitmapDecoder;
import codes.PriorityCodes;
import components.InstanceFactory;
import encoding.JsonEncoders;
import extractor.ContainerExtractor;
import functions.Transformer;
import imagedecoder.ImageDecodeException;
import listeners.ValueConsumer;
import media.ContentParseException;
import media.TrackEntry;
import repo.Store;
import scheduling.Mapper;
import serializer.ReportSerializer;
import timing.TimedEvent;
import tracks.ItemGroup;
import transport.ComponentLookup;
import transport.TransportTarget;

public final class DispatchTask implements ResultSink, Transformer, DataListener, ValueConsumer, Mapper,
        InstanceFactory, WorkListener, CompletionListener, AcknowledgeListener {

    /**
     * Both decoder failures become ImageDecodeException. Only the parse failure gets a message,
     * which reports the array length and the requested length so a mismatch between them is
     * visible.
     */
    public static Bitmap decodeBitmap(int length, byte[] data) throws ImageDecodeException {
        try {
            return BitmapDecoder.decode(data, length, null, -1);
        } catch (ContentParseException e) {
            throw new ImageDecodeException("Could not decode image data with BitmapFactory. (data.length = " + data.length
                    + ", input length = " + length + ")", e);
        } catch (IOException e) {
            throw new ImageDecodeException(e);
        }
    }

    /**
     * Store.checkReady() runs before exec, so the command is issued only after that check has
     * returned without throwing.
     */
    public static void execOnStore(String command) {
        Store store = DB.store;
        Store.checkReady();
        store.exec(command);
    }

    /**
     * Kind 12 only dereferences the holder's listener, which throws NullPointerException if it is
     * null. Every other kind expects an ExecutorService and shuts it down.
     */
    @Override
    public final void accept(Object input) {
        switch (this.kind) {
            case 12: {
                ListenerHolder holder = (ListenerHolder) input;
                holder.listener.getClass();
                return;
            }
            default: {
                ((ExecutorService) input).shutdown();
                return;
            }
        }
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0: {
                SQLiteDatabase database = (SQLiteDatabase) input;

                // The join keeps only contexts that have at least one row in events, and DISTINCT
                // collapses the repeats, so a context with 40 events appears once.
                String sql = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
                Cursor cursor = database.rawQuery(sql, new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (cursor.moveToNext()) {
                        Jo jo = TransportTarget.builder();
                        jo.q(cursor.getString(1));
                        int priority = cursor.getInt(2);
                        jo.K_3 = PriorityCodes.fromValue(priority);
                        String extras = cursor.getString(3);
                        // Extras are stored as Base64 text; a null column stays null instead of
                        // being decoded.
                        jo.I_3 = extras == null ? null : Base64.decode(extras, 0);
                        arrayList.add(jo.a());
                    }
                    return arrayList;
                } finally {
                    // Closing in finally releases the cursor even when building a row throws.
                    cursor.close();
                }
            }
            case 1: {
                ItemGroup group = (ItemGroup) input;
                return Allocator.copyOf(group.items);
            }
            case 10:
                return ((ContainerExtractor) input).underlying().getClass().getSimpleName();

            case 11:
                // Each entry goes through a new kind-13 instance, which returns the entry's value,
                // and the transformed view is then copied into a list.
                return Allocator.copyOfList(ListViews.transform(((SourceHolder) input).getState().entries,
                        new DispatchTask(13)));

            case 13:
                return ((TrackEntry) input).value;
            case 16: {
                Report message = (Report) input;
                ReportSerializer.INSTANCE.getClass();
                String json = JsonEncoders.ENCODER.encode(message);

                Charset utf8 = Charset.forName("UTF-8");
                return json.getBytes(utf8);
            }
            case 17:
                return ((TimedEvent) input).key;
            // Kind 17 yields a timed event's key and every unlisted kind yields its value, so
            // these kinds need a TimedEvent input or the cast throws ClassCastException.
            default:
                return ((TimedEvent) input).value;
        }
    }

    /**
     * Kind 23 returns null when FlacLibrary.isAvailable() is not TRUE, so callers must handle a
     * missing FLAC extractor. Any other kind looks up the MIDI extractor's no-argument
     * constructor. Absent classes surface as ClassNotFoundException.
     */
    public Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Constructor constructor;
        switch (this.kind) {
            case 23:
                if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", null).invoke(null, null))) {
                    constructor = (Constructor<?>) Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(ContainerExtractor.class).getConstructor(new Class[]{Integer.TYPE});
                } else {
                    constructor = null;
                }
                return constructor;
            default:
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(ContainerExtractor.class).getConstructor(new Class[0]);
        }
    }

    @Override
    public final Object create(ComponentLookup container) {
        return TransportRegistrar.a(container);
    }

}
