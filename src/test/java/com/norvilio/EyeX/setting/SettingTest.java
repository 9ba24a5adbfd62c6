/*
 * Robolectric tests of the settings screen, each starting from AppTestSupport.reset() and a fresh
 * SharedPreference wrapper. The helpers send the same clicks a user would: pickTime opens and
 * saves the time dialog, payAmount submits the support dialog, and withText finds views that have
 * no usable id. The tests check that the daily reminder is shown, saved as hour and minute
 * strings, and scheduled as a repeating AlarmManager alarm for AlertReceiverNotification2, and
 * that cancelling clears all three. Other tests cover the support-amount limit, the contact mail
 * intent, the subscription check and the navigation buttons.
 */
package com.norvilio.EyeX.setting;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.notification.AlertReceiverNotification2;
import com.norvilio.EyeX.selection.IssueSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Application context, used to look up system services such as NotificationManager once the
     * alarm has fired.
     */
    private Context app;
    /**
     * Reads back what the settings screen stored, so tests can check persisted values as well as
     * what is on screen.
     */
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before the context and prefs are taken, so each test starts from the helper's
        // baseline state.
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPreference(app);
    }

    /**
     * Casts the view with that id to TextView. An id that is missing or points to another view
     * type fails the test with an exception, not an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Hour is in 24-hour form. For example 21 and 5 are shown as "9 : 5 PM", and the minute is not
     * zero-padded.
     */
    private static void pickTime(Activity settings, int hour, int minute) {
        AppTestSupport.click(settings, R.id.pickTime);
        // Relies on the time picker being the most recently shown dialog after the pickTime click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker1);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.saveTime).performClick();
        // Lets queued work from the save click run before callers read prefs or alarms.
        AppTestSupport.idle();
    }

    /**
     * Depth-first search for an exact text match, returning the first match in child order, or
     * null if none is found. It is needed where a row can only be found by its label.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Whatever text is typed is what gets validated when rupees100 is pressed, as the empty and
     * 10001 cases show.
     */
    private static void payAmount(Dialog dialog, String amount) {
        ((EditText) dialog.findViewById(R.id.supportAmountByUser)).setText(amount);
        dialog.findViewById(R.id.rupees100).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void dailyReminderTimeIsShownStoredAndArmed_itsNotificationOpensHome() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        AppTestSupport.click(home, R.id.settingButton);
        Activity settings = AppTestSupport.follow(home);
        assertEquals(SettingActivity.class, settings.getClass());

        pickTime(settings, 7, 30);
        // The label shows the chosen time, and the same button becomes "Cancel" once a reminder is
        // set.
        assertEquals("7 : 30 AM", text(settings, R.id.showTime));
        assertEquals("Cancel", text(settings, R.id.pickTime));
        assertEquals("7", prefs.getHour());
        assertEquals("30", prefs.getMin());

        // The alarm must fire at 7:30 local time and repeat every INTERVAL_DAY.
        ScheduledAlarm alarm = AppTestSupport.alarmFor(AlertReceiverNotification2.class);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the PendingIntent by hand stands in for the alarm going off. The notification it
        // posts must open UserOptionActivity.
        alarm.operation.send();
        AppTestSupport.idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification, which assumes the reminder is the only one.
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(UserOptionActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderTimeAlreadyPassedTodayFirstFiresTomorrow() {
        // Midnight has always passed by the time the test runs, so the first trigger must fall
        // within the next 24 hours. For example, at 10:00 it fires 14 hours later at tomorrow's
        // 00:00.
        pickTime(AppTestSupport.launch(SettingActivity.class), 0, 0);
        long now = System.currentTimeMillis();
        ScheduledAlarm alarm = AppTestSupport.alarmFor(AlertReceiverNotification2.class);
        assertTrue(alarm.getTriggerAtMs() > now);
        assertTrue(alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    @Test
    public void cancelAfterSetRemovesTheAlarmAndClearsTheTime() throws Exception {
        pickTime(AppTestSupport.launch(SettingActivity.class), 21, 5);
        // A second launch must restore the time from prefs, so the Cancel state survives a new
        // activity.
        Activity settings = AppTestSupport.launch(SettingActivity.class);
        assertEquals("9 : 5 PM", text(settings, R.id.showTime));
        assertEquals("Cancel", text(settings, R.id.pickTime));

        // When a reminder is set, the pickTime button cancels it instead of opening the picker.
        AppTestSupport.click(settings, R.id.pickTime);
        assertNull(AppTestSupport.alarmFor(AlertReceiverNotification2.class));
        // Cancelling stores empty strings rather than removing the values.
        assertEquals("", prefs.getHour());
        assertEquals("", prefs.getMin());
        assertEquals("00:00", text(settings, R.id.showTime));
        assertEquals("Pick Time", text(settings, R.id.pickTime));
        // A fresh launch confirms the cleared state was persisted, not just redrawn.
        assertEquals("Pick Time", text(AppTestSupport.launch(SettingActivity.class), R.id.pickTime));
    }

    @Test
    public void supportAmountAbove10000IsRefused_otherwiseRazorpayOpensAndAnswersUnpaid() throws Exception {
        Activity settings = AppTestSupport.launch(SettingActivity.class);
        AppTestSupport.click(settings, R.id.buyMeACoffee);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Empty input and 10001 are refused with a toast and the dialog stays open. 10000 is
        // accepted, so the limit is inclusive; the dialog closes and the payment reports failure
        // in the test setup.
        payAmount(dialog, "");
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        payAmount(dialog, "10001");
        assertEquals("Amount is not above then 10000", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        payAmount(dialog, "10000");
        assertFalse(dialog.isShowing());
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactSubscriptionCheckRoutineChangeAndBack() throws Exception {
        Activity settings = AppTestSupport.launch(SettingActivity.class);
        AppTestSupport.click(settings, R.id.clickhereforcontactus);
        // The contact button must start an ACTION_SEND intent whose EXTRA_EMAIL array holds
        // exactly one address.
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        AppTestSupport.click(settings, R.id.checkSubscription);
        assertEquals("Not any subscription", text(settings, R.id.newSubscriptionCheck));

        // This row is found by its text rather than by an id.
        withText(settings.getWindow().getDecorView(), "Change your eye concern / routine").performClick();
        assertEquals(IssueSelectionActivity.class, AppTestSupport.follow(settings).getClass());

        // The back button opens home and also finishes the settings activity.
        AppTestSupport.click(settings, R.id.bcakButtonOnSetting);
        assertEquals(UserOptionActivity.class, AppTestSupport.follow(settings).getClass());
        assertTrue(settings.isFinishing());
    }
}
