/*
 * Runs one step of a connection setup on the given connection, chosen by the step number. Step 0
 * dequeues the next command. Steps 1 and 2 each log, arm a timeout and enqueue a command. Step 3
 * enqueues command 6 with a step-0 AckListener, and any other step enqueues command 35 with a
 * fixed payload and a step-1 AckListener.
 */
package app.evnotia;

import persistence.DispatchTask;

public final class InitTask implements Runnable {
    public final int step;
    public final PmpConnection client;

    public InitTask(PmpConnection pmpConnection, int step) {
        this.step = step;
        this.client = pmpConnection;
    }

    @Override
    public final void run() {
        PmpConnection connection = this.client;
        switch (this.step) {
            case 0:
                connection.dequeueNext();
                return;
            case 1:
                StatusHelper.appendLog("c");
                connection.startTimeout(5, 2000);
                connection.enqueue(new Command(112, PmpConnection.INIT_FRAME, true, new DispatchTask(14)), false);
                return;
            case 2:
                StatusHelper.appendLog("d");
                connection.startTimeout(6, 2000);
                connection.enqueue(new Command(1, null, true, new DispatchTask(14)), false);
                return;
            case 3:
                StatusHelper.appendLog("e");
                // Step 3 arms no timeout here; AckListener step 0 arms one, and only after a
                // successful result.
                connection.enqueue(new Command(6, null, true, new AckListener(connection, 0)), false);
                return;
            default:
                StatusHelper.appendLog("g");
                byte[] payload = {1, 0, 2, 0, 3, 0};
                connection.enqueue(new Command(35, payload, true, new AckListener(connection, 1)), false);
                return;
        }
    }
}
