/*
 * Robolectric tests cover the background work the home screen sets up when it is launched: a
 * repeating usage alarm that needs usage access, a screen-time service, and a nightly reset alarm.
 * Each test launches UserOptionActivity and finds the alarm it scheduled or the service it
 * started. The test then runs that work by hand, either by sending the alarm's PendingIntent or by
 * idling the main looper for the service. Finally it checks the notification or the preferences
 * that the work leaves behind.
 */
package com.norvilio.EyeX.screenmonitor;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.norvilio.EyeX.AlertReceiver;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.eyeExercise.FocusMode;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.notification.AlertReceiverNotificationScreenMonitior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {

    private Context app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Grants or denies the usage-stats app-op for this app's own uid and package, which decides
     * whether home arms the monitor.
     */
    private void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void withUsageAccessHomeArmsTheMonitor_itsNotificationShowsTodaysUsageAndOpensFocusMode() throws Exception {
        // With access denied, no monitor alarm is scheduled.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        AppTestSupport.launch(UserOptionActivity.class);
        assertNull(AppTestSupport.alarmFor(AlertReceiverNotificationScreenMonitior.class));

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        // One package's 93 minutes of foreground time today is the usage the notification must
        // report.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.game")
                        .setFirstTimeStamp(now).setLastTimeStamp(now)
                        .setTotalTimeInForeground(Duration.ofMinutes(93).toMillis()).build());
        AppTestSupport.launch(UserOptionActivity.class);
        ScheduledAlarm monitor = AppTestSupport.alarmFor(AlertReceiverNotificationScreenMonitior.class);
        // The monitor repeats every five minutes.
        assertEquals(5 * 60 * 1000L, monitor.getIntervalMs());

        // Sending the alarm's PendingIntent runs the receiver as the alarm would; notification 0
        // then shows 93 minutes as "1hr, 33min" and opens focus mode tagged with src "notify".
        monitor.operation.send();
        AppTestSupport.idle();
        Notification usage = shadowOf(notifications).getNotification(0);
        assertTrue(shadowOf(usage).getContentText().toString().endsWith("1hr, 33min"));
        Intent open = shadowOf(usage.contentIntent).getSavedIntent();
        assertEquals(FocusMode.class.getName(), open.getComponent().getClassName());
        assertEquals("notify", open.getStringExtra("src"));
    }

    @Test
    public void screenOnServiceStartedByHomeWarnsAfterThirtyMinutes() throws Exception {
        AppTestSupport.launch(UserOptionActivity.class);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenTimeService.class.getName(), started.getComponent().getClassName());

        // The service is built from the exact intent home started, with start flags 0 and start id
        // 1.
        Robolectric.buildService(ScreenTimeService.class, started).create().startCommand(0, 1);
        // After 29 minutes of main-looper time there is no warning (id 102); one more minute,
        // reaching 30, posts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertNull(shadowOf(notifications).getNotification(102));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Notification warning = shadowOf(notifications).getNotification(102);
        assertNotNull(warning);
        assertEquals("Eye Strain Warning!", shadowOf(warning).getContentTitle().toString());
    }

    @Test
    public void alarmAt2359ResetsTheDaysCounters() throws Exception {
        AppTestSupport.launch(UserOptionActivity.class);
        // Only the hour and minute of the reset alarm are checked: 23:59 local time.
        ScheduledAlarm reset = AppTestSupport.alarmFor(AlertReceiver.class);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reset.getTriggerAtMs());
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, at.get(Calendar.MINUTE));

        SharedPreference prefs = new SharedPreference(app);
        // The counters are set to nonzero values so the reset can be seen; firing the alarm brings
        // all three back to zero.
        prefs.setExerciseNo(68);
        prefs.setTotalClickOnFocusModeNotification("4");
        prefs.setTotalTimeExercisesDoneWithoutSubscription("2");
        reset.operation.send();
        AppTestSupport.idle();
        assertEquals(0, prefs.getExerciseNo());
        assertEquals("0", prefs.getTotalClickOnFocusModeNotification());
        assertEquals("0", prefs.getTotalTimeExercisesDoneWithoutSubscription());
    }
}
