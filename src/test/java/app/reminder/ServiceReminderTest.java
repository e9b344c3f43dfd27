package app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import app.backup.ScheduleWork;
import app.records2.EntityWriteTransaction;
import app.records2.ReminderRepo;
import app.reminder.list.ItemEditDialog;
import app.util.AppSettings;
import app.util.AppState;
import app.util.NotificationHelper;
import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.db.DBreminderWorker;
import com.pelderex.vespasnoop.ui.reminder.ActReminderList;
import host.HostRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Service reminders: added through the list's editor, and the reminder worker's "due" notification. */
@RunWith(HostRunner.class)
public class ServiceReminderTest {
    private WorkManagerImpl previousWorkManager;
    private WorkManagerImpl workManager;
    private double previousOdo;
    private boolean previousUseMiles;
    private final Set<Integer> previousIds = new HashSet<>();

    @Before
    public void freshWorkManager() throws Exception {
        // MyApp schedules its workers on start (REPLACE under the same unique name): let that land
        // first; what stays on the background scope is the widget refresher's endless collector.
        waitUntil(() -> SequencesKt.count(JobKt.getJob(AppState.backgroundScope.getCoroutineContext()).getChildren()) <= 1);
        // WorkManager's instance is static and would still belong to the app of an earlier test.
        previousWorkManager = WorkManagerImpl.getInstance();
        workManager = WorkManagerImplExtKt.createWorkManager(AppState.app,
                ((Configuration.Provider) AppState.app).getWorkManagerConfiguration());
        WorkManagerImpl.setDelegate(workManager);
        previousOdo = AppSettings.currentBike.getOdo();
        previousUseMiles = AppSettings.useMiles;
        AppSettings.useMiles = false;
        for (ServiceReminder r : storedReminders()) {
            previousIds.add(r.id);
        }
    }

    @After
    public void restore() throws Exception {
        // The worker runs, then schedules its next run: let both finish before dropping the instance.
        waitUntil(() -> !pendingNow() && SequencesKt.count(
                JobKt.getJob(AppState.backgroundScope.getCoroutineContext()).getChildren()) <= 1);
        workManager.cancelAllWork().getResult().get();
        WorkManagerImpl.setDelegate(previousWorkManager);
        onDbThread(() -> {
            for (Object r : ReminderRepo.allReminders()) {
                if (!previousIds.contains(((ServiceReminder) r).id)) {
                    new EntityWriteTransaction((ServiceReminder) r, null).invokeSuspend(Unit.INSTANCE);
                }
            }
            return null;
        });
        NotificationHelper.getNotificationManager().cancel(2);
        AppSettings.currentBike.setOdo(previousOdo);
        AppSettings.useMiles = previousUseMiles;
    }

    @Test
    public void addButtonOpensEditorAndSavedReminderIsStoredAndListed() throws Exception {
        ActReminderList list = Robolectric.buildActivity(ActReminderList.class).setup().get();
        idle();
        list.findViewById(R.id.add_button).performClick();
        idle();
        ItemEditDialog editor = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof ItemEditDialog) {
                editor = (ItemEditDialog) f;
            }
        }
        assertNotNull("no reminder editor", editor);
        Dialog dialog = editor.getDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.title)).setText("Oil change");
        ((TextView) dialog.findViewById(R.id.odometerText)).setText("12000");
        dialog.findViewById(R.id.saveButton).performClick();

        RecyclerView rows = list.findViewById(R.id.resultsList);
        waitUntil(() -> listedTitles(rows).contains("Oil change"));
        assertEquals(List.of("Oil change"), listedTitles(rows));
        List<ServiceReminder> added = addedReminders();
        assertEquals(1, added.size());
        assertEquals("Oil change", added.get(0).title);
        assertEquals(12000L, added.get(0).dueOdometer);
        assertTrue(added.get(0).enabled);
    }

    @Test
    public void reminderWorkerNotifiesTheDueReminderOnly() throws Exception {
        AppSettings.currentBike.setOdo(15000.0);
        ServiceReminder due = new ServiceReminder(0x02, 0L, 14000L, "Chain");
        ServiceReminder notDue = new ServiceReminder(0x02, 0L, 20000L, "Tyres");
        onDbThread(() -> {
            ReminderRepo.upsertReminders(due, notDue);
            return null;
        });
        NotificationManager manager = NotificationHelper.getNotificationManager();
        manager.cancel(2);

        // enqueued as ActReminderList and the editor's save schedule it: now, unique "ReminderWorker"
        BuildersKt.launch(AppState.backgroundScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ScheduleWork("ReminderWorker", "Reminder", DBreminderWorker.class, true, -9, null));
        waitUntil(() -> shadowOf(manager).getNotification(2) != null);

        Notification notification = shadowOf(manager).getNotification(2);
        assertNotNull("no reminder notification", notification);
        assertEquals("reminders", notification.getChannelId());
        assertEquals("Reminder due", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Chain", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActReminderList.class.getName(), open.getComponent().getClassName());
    }

    private static List<String> listedTitles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private List<ServiceReminder> addedReminders() throws Exception {
        List<ServiceReminder> added = new ArrayList<>();
        for (ServiceReminder r : storedReminders()) {
            if (!previousIds.contains(r.id)) {
                added.add(r);
            }
        }
        return added;
    }

    @SuppressWarnings("unchecked")
    private static List<ServiceReminder> storedReminders() throws Exception {
        return onDbThread(() -> new ArrayList<>((List<ServiceReminder>) ReminderRepo.allReminders()));
    }

    private static <T> T onDbThread(Callable<T> body) throws Exception {
        return DB.dbExecutor.submit(body).get();
    }

    /** An immediate reminder run (nowFlag=true) that has not finished yet. */
    private boolean pendingNow() {
        try {
            for (WorkInfo info : workManager.getWorkInfosByTag("ReminderWorker").get()) {
                if (info.getTags().contains("nowFlag=true") && !info.getState().isFinished()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Runs the main looper (the list's search waits 100 ms there) while the worker and DB threads go on: up to ~15 s. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }
}
