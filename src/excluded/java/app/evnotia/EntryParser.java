package app.evnotia;

import java.util.ArrayList;

import signaturecheck.DispatchLambda;

/**
 * Parses a rider-list reply, publishes it to riders for slot 0 or pairedRiders for slot 1, and
 * when send is set queues command 65028 for each entry. callback gets false on a null reply,
 * otherwise true or a later per-entry verdict.
 */
public final class EntryParser extends s6.j_2 implements r6.b_2 {

    public final s6.j_2 callback;
    public final int slot;
    public final boolean send;

    public EntryParser(r6.b_2 callback, int slot, boolean send) {
        super(1);

        this.callback = (s6.j_2) callback;
        this.slot = slot;
        this.send = send;
    }

    @Override
    public final Object d(Object value) {
        final byte[] rsp = (byte[]) value;

        final s6.j_2 callback = this.callback;

        if (rsp == null) {
            r6.b_2 function1 = (r6.b_2) callback;
            function1.d(false);
        } else {
            EntryList col = null;
            int length = rsp.length;

            // An empty reply leaves col null: nothing is published and callback gets true at once.
            if (length != 0) {
                // first byte holds the number of entries that follow
                int count = (int) (rsp[0]) & 255;
                ArrayList temp = new ArrayList();
                int offset = 1;

                while (offset < rsp.length) {
                    // Parsing stops after count entries or at the end of the data, whichever comes
                    // first; extra bytes are ignored.
                    if (count <= 0)
                        break;

                    --count;

                    CommandQueue instance = CommandQueue.INSTANCE;
                    Integer invalid = -1;
                    f6.k_2 entry;

                    // each entry is a row byte followed by its name
                    if (offset >= rsp.length) {
                        entry = new f6.k_2(invalid, invalid, null);
                    } else {
                        int row = rsp[offset] & 255;
                        T.b_2 text = CommandQueue.parseDeviceCacheEntry(offset + 1, rsp);
                        Number next = (Number) text.a;
                        // A negative next offset ends parsing and keeps the entries already read.
                        if (next.intValue() < 0) {
                            entry = new f6.k_2(invalid, invalid, null);
                        } else {
                            entry = new f6.k_2(next.intValue(), row, text.b);
                        }
                    }

                    if (((Number) entry.H).intValue() < 0)
                        break;

                    offset = ((Number) entry.H).intValue();
                    // Only row and name come from the reply; defaults 30 sets role to -1 and
                    // ignores the 0s passed for role, position and mode.
                    temp.add(new RiderEntry(
                            ((Number) entry.I).intValue(),
                            0,
                            0,
                            0,
                            null,
                            (String) entry.J,
                            30));
                }

                g6.p_2.S(new B0.a_2(6), temp);
                col = new EntryList(temp);
            }
            final s6.p_2 pending = new s6.p_2();
            final s6.p_2 failed = new s6.p_2();

            if (col != null) {
                int slot = this.slot;
                switch (slot) {
                    default:
                        break;
                    case 0: {
                        StatusHelper.riders.g(col);
                        break;
                    }
                    case 1: {
                        StatusHelper.pairedRiders.g(col);
                        break;
                    }
                }

                if (send) {
                    for (Object next : col.entries) {
                        RiderEntry rider = (RiderEntry) next;
                        pending.H++;
                        // The row was read from one unsigned byte, so narrowing keeps its bits,
                        // e.g. row 200 is sent as (byte) -56.
                        byte row = (byte) rider.row;
                        byte[] responseBuilder = {row};
                        // All queued requests share pending and failed, so callback hears once,
                        // after the last reply.
                        MultiStepCallback totalChecker = new MultiStepCallback(pending, failed, (r6.b_2) callback);
                        CommandQueue.enqueue(65028, responseBuilder, new DispatchLambda(4, totalChecker));
                    }
                }
            }

            // When nothing was queued, because the list was empty or send is false, callback gets
            // true right away.
            if (pending.H == 0) {
                r6.b_2 function1 = (r6.b_2) callback;
                function1.d(true);
            }
        }

        return f6.m_2.a;
    }

}
