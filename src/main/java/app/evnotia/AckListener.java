/*
 * Acts on the result of one step in a connection setup sequence, and the step number picks the
 * action. Step 0 logs, arms a timeout and enqueues command 16, but only on success. Step 2 calls
 * startStreaming. Every other step sets the connection state to 3 and puts a packet on the shared
 * CommandQueue; that packet's callback is a new step-2 listener, which chains the sequence on.
 */
package app.evnotia;

import persistence.DispatchTask;
import signaturecheck.DispatchLambda;

public final class AckListener implements DataListener {
    public final int step;
    public final PmpConnection client;

    public AckListener(PmpConnection pmpConnection, int step) {
        this.step = step;
        this.client = pmpConnection;
    }

    @Override
    public final void onResult(boolean success) {
        switch (this.step) {
            case 0:
                PmpConnection pmpConnection = this.client;
                // A failed result at step 0 does nothing, so the setup sends nothing further from
                // this listener.
                if (success) {
                    StatusHelper.appendLog("f");
                    pmpConnection.startTimeout(7, 2000);
                    pmpConnection.enqueue(new Command(16, null, true, new DispatchTask(14)), false);
                }
                return;
            case 2:
                // Last step: the bike answered the version query (or failed to), so the CAN data
                // stream is asked for.
                this.client.startStreaming();
                return;
            default:
                PmpConnection connection = this.client;
                connection.setState(3);
                StatusHelper.appendLog("h");
                AckListener connectionCallback = new AckListener(connection, 2);
                CommandQueue commandQueue = CommandQueue.INSTANCE;
                byte[] emptyPayload = new byte[0];
                DispatchLambda dispatchLambda = new DispatchLambda(5, connectionCallback);
                PacketSpec packetSpec = new PacketSpec(65286, emptyPayload, 1, 2000L, dispatchLambda);
                // The static list is guarded by the CommandQueue instance's monitor, the same lock
                // that processNext takes.
                synchronized (commandQueue) {
                    CommandQueue.queue.add(packetSpec);
                }
                // processNext starts this packet only if no job is running; otherwise the packet
                // waits for onFinished.
                commandQueue.processNext();
                return;
        }
    }
}
