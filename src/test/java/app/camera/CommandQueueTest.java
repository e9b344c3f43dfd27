package app.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import host.HostRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The action camera's command queue: a command that fails to go out leaves the queue free for what comes next. */
@RunWith(HostRunner.class)
public class CommandQueueTest {
    private final long owner = BleController.ownerThreadId;

    @After
    public void reset() {
        BleController.ownerThreadId = owner;
        CommandQueue.queue.clear();
        CommandQueue.current = null;
        CommandQueue.busy = false;
        BleController.state = 0;
    }

    @Test
    public void failedSendLeavesTheQueueFree() {
        BleController.ownerThreadId = Thread.currentThread().getId();
        BleController.state = 4;
        try {
            // The status query that the connect step queues; its bytes are empty in the table.
            CommandQueue.insert(new Command(10, 0, null), false, -1);
            fail("the empty status query went out");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        assertFalse("the queue stayed busy", CommandQueue.busy);
    }
}
