/*
 * Parses a byte reply that lists paired entries into an EntryList sorted by row, posts it to one
 * of two StatusHelper holders chosen by slot, and optionally requests details for each entry. A
 * null reply reports false to the callback. With send set, one command 65028 carrying the entry's
 * row byte is queued per entry, and each reply goes to a MultiStepCallback sharing the pending and
 * failed counters, which reports the final outcome. If nothing was queued, the callback gets true
 * at once.
 */
package app.evnotia;

import java.util.ArrayList;

import signaturecheck.DispatchLambda;

public final class EntryParser extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final kotlin.jvm.internal.Lambda callback;
    public final int slot;
    public final boolean send;

    public EntryParser(kotlin.jvm.functions.Function1 callback, int slot, boolean send) {
        super(1);

        this.callback = (kotlin.jvm.internal.Lambda) callback;
        this.slot = slot;
        this.send = send;
    }

    @Override
    public final Object invoke(Object value) {
        final byte[] rsp = (byte[]) value;

        final kotlin.jvm.internal.Lambda callback = this.callback;

        if (rsp == null) {
            kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) callback;
            function1.invoke(false);
        } else {
            EntryList col = null;
            int length = rsp.length;

            // An empty reply leaves col null, so nothing is posted and the callback simply
            // receives true.
            if (length != 0) {
                // first byte holds the number of entries that follow
                int count = (int) (rsp[0]) & 255;
                ArrayList temp = new ArrayList();
                int offset = 1;

                // Parsing stops when the bytes run out or the declared count is used up, whichever
                // comes first; for example, a count of 2 followed by three encoded entries reads
                // only two.
                while (offset < rsp.length) {
                    if (count <= 0)
                        break;

                    --count;

                    CommandQueue instance = CommandQueue.INSTANCE;
                    Integer invalid = -1;
                    kotlin.Triple entry;

                    // each entry is a row byte followed by its name
                    if (offset >= rsp.length) {
                        entry = new kotlin.Triple(invalid, invalid, null);
                    } else {
                        int row = rsp[offset] & 255;
                        // readCString yields a pair of (next offset, text); a negative offset ends
                        // parsing, keeping the entries read so far.
                        androidx.core.util.Pair text = CommandQueue.readCString(offset + 1, rsp);
                        Number next = (Number) text.first;
                        if (next.intValue() < 0) {
                            entry = new kotlin.Triple(invalid, invalid, null);
                        } else {
                            // Triple order is (next offset, row, name); only the offset steers the
                            // loop.
                            entry = new kotlin.Triple(next.intValue(), row, text.second);
                        }
                    }

                    if (((Number) entry.getFirst()).intValue() < 0)
                        break;

                    offset = ((Number) entry.getFirst()).intValue();
                    // Defaults mask 30 sets bits 2, 4, 8 and 16, so role becomes -1, position and
                    // mode become 0 and mac becomes null, leaving only row and name from the
                    // reply.
                    temp.add(new RiderEntry(
                            ((Number) entry.getSecond()).intValue(),
                            0,
                            0,
                            0,
                            null,
                            (String) entry.getThird(),
                            30));
                }

                // Entries are reordered by row through RiderEntryComparator.BY_ROW, whatever their
                // order in the reply.
                kotlin.collections.CollectionsKt.sortWith(temp, (a, b) -> ((Number) RiderEntryComparator.BY_ROW.invoke(a, b)).intValue());
                col = new EntryList(temp);
            }
            // pending counts queued detail requests and failed counts replies that produced no
            // entry; both are shared with every MultiStepCallback so that the last reply can
            // report the result.
            final kotlin.jvm.internal.Ref.IntRef pending = new kotlin.jvm.internal.Ref.IntRef();
            final kotlin.jvm.internal.Ref.IntRef failed = new kotlin.jvm.internal.Ref.IntRef();

            if (col != null) {
                int slot = this.slot;
                switch (slot) {
                    default:
                        break;
                    case 0: {
                        StatusHelper.entryListA.postValue(col);
                        break;
                    }
                    case 1: {
                        StatusHelper.entryListB.postValue(col);
                        break;
                    }
                }

                if (send) {
                    for (Object next : col.entries) {
                        RiderEntry rider = (RiderEntry) next;
                        // The count is raised before enqueueing, so it already includes this
                        // request when the reply is handled.
                        pending.element++;
                        byte row = (byte) rider.row;
                        byte[] responseBuilder = {row};
                        MultiStepCallback totalChecker = new MultiStepCallback(pending, failed, (kotlin.jvm.functions.Function1) callback);
                        CommandQueue.enqueue(65028, responseBuilder, new DispatchLambda(4, totalChecker));
                    }
                }
            }

            // Zero here means no request was queued: the list was empty or send was false.
            if (pending.element == 0) {
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) callback;
                function1.invoke(true);
            }
        }

        return kotlin.Unit.INSTANCE;
    }

}
