/*
 * Robolectric tests of the reminder settings and of NotificationJobService. The settings switch
 * schedules or cancels job 0, the range picker (default 7, from 1 to 30) changes the count and
 * message on the main screen, and the job posts at most one notification a day, only inside
 * certain local hours and only when something is due. Tests move the local hour by changing the
 * default time zone; the @After method puts the zone back so later tests see the real one. runJob
 * waits for the job's worker thread before reading what was posted.
 */
package com.sylalix.freshthings;

import static com.sylalix.freshthings.Screens.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * JUnit builds a new instance for each test, so this captures the default zone before the test
     * changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTheZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local hour is the given one, whenever the test runs. */
    private static void atHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Worked example: at 22 UTC, a target of 12 gives ((12 - 22) % 24 + 24) % 24 = 14, which
        // is over 12 and becomes -10, so GMT-10, where it is 12. Offsets stay in the range -11 to
        // +12.
        int offset = ((hour - utc) % 24 + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
    }

    /** Runs the job once, waiting for the thread it starts, which ends the job whatever it posts. */
    private static List<Notification> runJob() throws InterruptedException {
        // A snapshot of live threads, so only threads started by the job are joined below.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        NotificationJobService job = Robolectric.setupService(NotificationJobService.class);
        // true from onStartJob means the work goes on past the call, on another thread.
        assertTrue(job.onStartJob(null));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Joins only new threads with the default "Thread-" name, waiting up to ten seconds
            // for each.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10000);
        }
        assertTrue(shadowOf(job).getIsJobFinished());
        // Active notifications only, so cancelAll before a later call makes that call show just
        // what it posted.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static JobScheduler scheduler() {
        return RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
    }

    @Test
    public void switchSchedulesAndCancelsJobZero() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building the main screen alone leaves a pending job with id 0.
        assertEquals(0, scheduler().getAllPendingJobs().get(0).getId());

        NotificationActivity settings = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        Switch notify = settings.findViewById(R.id.switch2);
        assertTrue(notify.isChecked());
        // Switching off cancels every pending job and stores "Notify" as the string "false".
        notify.performClick();
        assertTrue(scheduler().getAllPendingJobs().isEmpty());
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(settings).getString("Notify", null));

        // Switched off, the main screen schedules nothing either.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(scheduler().getAllPendingJobs().isEmpty());

        // Switching back on schedules exactly one job, again with id 0.
        notify.performClick();
        assertEquals(1, scheduler().getAllPendingJobs().size());
        assertEquals(0, scheduler().getAllPendingJobs().get(0).getId());
    }

    @Test
    public void rangeRewritesTheMessageAndTheMainCount() {
        store("Food", "Soon", 2, "1");
        store("Food", "Later", 5, "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView count = main.get().findViewById(R.id.quantity);
        assertEquals("2", count.getText().toString());

        NotificationActivity settings = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        NumberPicker picker = settings.findViewById(R.id.numberPicker1);
        assertEquals(7, picker.getValue());
        assertEquals(1, picker.getMinValue());
        assertEquals(30, picker.getMaxValue());
        // Calls the listener directly, as the picker would on a change from 7 to 3.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 7, 3);
        String remind = settings.getString(R.string.remind_when);
        assertEquals(remind.replace("7", "3"), ((TextView) settings.findViewById(R.id.message)).getText().toString());

        // Pause and resume make the main screen read the new range: of items 2 and 5 days out,
        // only the first is within 3, so the count drops to 1.
        main.pause().resume();
        assertEquals("1", count.getText().toString());
        assertEquals(settings.getString(R.string.message_item_expire).replace("7", "3"), ((TextView) main.get().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void postsOnceADayInsideTheHours() throws Exception {
        atHour(12);
        store("Food", "Soon", 2, "1");
        store("Food", "Later", 5, "1");
        // Writes the range under the "Reminder Range" key the picker uses, without opening the
        // settings screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("Reminder Range", 3).apply();

        List<Notification> posted = runJob();
        assertEquals(1, posted.size());
        String text = RuntimeEnvironment.getApplication().getString(R.string.job_running).replace("7", "3");
        assertEquals("1 " + text, shadowOf(posted.get(0)).getContentText().toString());
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        // A second run on the same day posts nothing, even with the first notification cleared.
        assertTrue(runJob().isEmpty());
    }

    @Test
    public void postsNothingOutsideTheHoursOrWithNothingDue() throws Exception {
        atHour(12);
        // An item 20 days out is past the default range, so nothing is due and nothing is posted.
        store("Food", "Later", 20, "1");
        assertTrue(runJob().isEmpty());

        // At 3 and at 20 local time nothing is posted although an item is due; at 10 one is, so
        // these empty runs did not use up the day's notification.
        atHour(3);
        store("Food", "Soon", 1, "1");
        assertTrue(runJob().isEmpty());
        atHour(20);
        assertTrue(runJob().isEmpty());
        atHour(10);
        assertEquals(1, runJob().size());
    }

    @Test
    public void daysLeftAreCalendarDaysAcrossAClockChange() {
        // A real zone whose next clock change moves forward, and an item that expires the day after.
        ZoneId zone = null;
        ZoneOffsetTransition change = null;
        // Sorting the zone ids makes the chosen zone the same on every run.
        for (String id : new TreeSet<>(ZoneId.getAvailableZoneIds())) {
            zone = ZoneId.of(id);
            change = zone.getRules().nextTransition(Instant.now());
            if (change != null && change.isGap()) break;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        // Days from today to the day after the clock goes forward. Between those local midnights
        // the elapsed time is one hour short of days × 24 hours, so counting whole 24-hour periods
        // would give days - 1.
        int days = (int) ChronoUnit.DAYS.between(LocalDate.now(zone), change.getDateTimeAfter().toLocalDate().plusDays(1));
        store("Food", "Milk", days, "1");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("Reminder Range", days - 1).apply();

        // The tile shows whole calendar days, so a range of one day less counts it neither on the
        // main screen nor in the notification.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(days + " d", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.left)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.quantity)).getText().toString());
        // numExpire applies the same rule as the main screen, so the job also counts nothing.
        assertEquals(0, Robolectric.setupService(NotificationJobService.class).numExpire());
    }
}
