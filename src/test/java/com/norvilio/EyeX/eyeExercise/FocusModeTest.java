/*
 * Robolectric tests of the 20-20-20 reminder screen, FocusMode. Starting it arms a repeating
 * RTC_WAKEUP alarm for AlertReceiverNotification every 20 minutes. Firing that alarm posts a
 * notification whose intent reopens FocusMode and counts the click, and cancelling removes the
 * alarm. The started state is a static on FocusMode, shared by every instance of the screen and
 * reset by reflection before each test. A second test walks the gate that sends users without a
 * qualifying unlock to a paywall.
 */
package com.norvilio.EyeX.eyeExercise;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.cureseecontent.HomeLazyEyes;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.notification.AlertReceiverNotification;
import com.norvilio.EyeX.subscriptionPkg.LatestSubscriptionActivity;
import com.norvilio.EyeX.subscriptionPkg.lazyeyesubscription;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusModeTest {

    /**
     * 20 × 60 × 1000 = 1,200,000 ms, used both as the alarm's repeat interval and as the upper
     * bound on its first trigger.
     */
    private static final long TWENTY_MINUTES = 20 * 60 * 1000L;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // focusState is static, so a reminder started in one test would otherwise make the next
        // test's screen open already started.
        Field state = FocusMode.class.getDeclaredField("focusState");
        state.setAccessible(true);
        state.set(null, 0);
    }

    private static SharedPreference prefs() {
        return new SharedPreference(RuntimeEnvironment.getApplication());
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void entitledUser_startArmsTheReminder_itsNotificationOpensFocusModeAndIsCounted_cancelRemovesIt() throws Exception {
        AppTestSupport.setPaidPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"2023ue1m\",\"purchaseToken\":\"tok\",\"orderId\":\"GPA.1\",\"purchaseState\":0}", "")));
        ExercisePlayerTest.onboard();
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.focusMode);
        Activity focus = AppTestSupport.follow(home);
        assertEquals(FocusMode.class, focus.getClass());
        assertEquals("20-20-20 Rule", text(focus, R.id.focusmodename));

        AppTestSupport.click(focus, R.id.infoButton);
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.exerciseInfoName);
        assertEquals("20-20-20 Rule", info.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancle).performClick();

        // Read before the tap so the trigger time can be bounded: it must fall after before +
        // 1,139,000 ms and no later than before + 1,200,000 ms.
        long before = System.currentTimeMillis();
        AppTestSupport.click(focus, R.id.buttonPause);
        assertEquals("CANCEL", text(focus, R.id.buttonPause));
        assertEquals("STARTED", text(focus, R.id.focusTimerMode));
        ScheduledAlarm alarm = AppTestSupport.alarmFor(AlertReceiverNotification.class);
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(TWENTY_MINUTES, alarm.interval);
        assertTrue(alarm.triggerAtTime > before + TWENTY_MINUTES - 61000 && alarm.triggerAtTime <= before + TWENTY_MINUTES);

        // A second FocusMode instance already shows CANCEL because the started state is shared,
        // not held per screen.
        Activity reopened = AppTestSupport.launch(FocusMode.class);
        assertEquals("CANCEL", text(reopened, R.id.buttonPause));

        // Firing the alarm and then idling lets the receiver run and post exactly one
        // notification.
        shadowOf(alarmManager()).fireAlarm(alarm);
        AppTestSupport.idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("20-20-20 break", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FocusMode.class.getName(), open.getComponent().getClassName());
        // Opening FocusMode with the notification's saved intent is what counts the click; the
        // count is stored as the string "1" and shown on the home screen.
        AppTestSupport.launch(FocusMode.class, open);
        assertEquals("1", prefs().getTotalClickOnFocusModeNotification());
        assertEquals("1", text(AppTestSupport.launch(UserOptionActivity.class), R.id.totalClickOnFocusMode));

        // Cancel tapped on the reopened instance still removes the alarm and resets the state, so
        // a fresh instance shows START.
        AppTestSupport.click(reopened, R.id.buttonPause);
        assertEquals("START", text(reopened, R.id.buttonPause));
        assertEquals("CANCELED", text(reopened, R.id.focusTimerMode));
        assertNull(AppTestSupport.alarmFor(AlertReceiverNotification.class));
        assertEquals("START", text(AppTestSupport.launch(FocusMode.class), R.id.buttonPause));
    }

    @Test
    public void gate_onlyAFullUnlockOrAnOldUserArmsTheReminderOrOpensTheQuickExercise_othersGoToTheirPaywall() throws Exception {
        // With no unlock, both buttons go to LatestSubscriptionActivity and the purchase source is
        // recorded as on_focus_mode; no alarm is set.
        prefs().setRoutine("improve vision");
        Activity unpaid = AppTestSupport.launch(FocusMode.class);
        AppTestSupport.click(unpaid, R.id.buttonPause);
        // getNextStartedActivity removes the intent it returns, so each check reads the screen
        // started by the tap just before it.
        assertEquals(LatestSubscriptionActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
        assertEquals("on_focus_mode", prefs().getWhichSourceToBuy());
        assertNull(AppTestSupport.alarmFor(AlertReceiverNotification.class));
        AppTestSupport.click(unpaid, R.id.startExercise);
        assertEquals(LatestSubscriptionActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());

        // Under the lazy eye routine the target depends on the stored device: none_of_these opens
        // lazyeyesubscription, while an empty value opens HomeLazyEyes.
        prefs().setRoutine("lazy eye");
        prefs().setWhichDevice("none_of_these");
        AppTestSupport.click(unpaid, R.id.buttonPause);
        assertEquals(lazyeyesubscription.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
        prefs().setWhichDevice("");
        AppTestSupport.click(unpaid, R.id.buttonPause);
        assertEquals(HomeLazyEyes.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());

        // With 2023ue1m stored as premium the button toggles: one tap arms the alarm, the next
        // removes it.
        prefs().setPremium("2023ue1m");
        AppTestSupport.click(unpaid, R.id.buttonPause);
        assertNotNull(AppTestSupport.alarmFor(AlertReceiverNotification.class));
        AppTestSupport.click(unpaid, R.id.buttonPause);
        assertNull(AppTestSupport.alarmFor(AlertReceiverNotification.class));

        // With premium cleared but the old-user flag set to "0", the start button opens the quick
        // exercise, tagged with the TwoMinExercise and focusMode extras.
        prefs().setPremium("");
        prefs().setIsUserIsOld("0");
        AppTestSupport.click(unpaid, R.id.startExercise);
        Intent quick = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(WholeEyeExercise.class.getName(), quick.getComponent().getClassName());
        assertEquals("TwoMinExercise", quick.getStringExtra("exerciseType"));
        assertEquals("focusMode", quick.getStringExtra("focusMode"));
    }
}
