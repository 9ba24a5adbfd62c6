package com.norvilio.EyeX;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.razorpay.Checkout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: a fresh data set per test, launching screens as the app does, paid stand-ins. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Reloads the seed data and signs out; call from @Before (static stand-in state outlives a test). */
    public static void reset() throws Exception {
        setStatic(FirebaseDatabase.class, "instance", null);
        setStatic(FirebaseFirestore.class, "instance", null);
        setStatic(FirebaseAuth.class, "instance", null);
        setStatic(BillingClient.class, "ownedPurchases", new ArrayList<Purchase>());
        setStatic(Checkout.class, "testPaymentId", null);
        Start.setUpProviders();
    }

    /** Makes the Play store own these purchases (test code only). */
    public static void setPaidPurchases(List<Purchase> purchases) throws Exception {
        setStatic(BillingClient.class, "ownedPurchases", new ArrayList<>(purchases));
    }

    /** Makes Razorpay payments succeed with this id (test code only). */
    public static void setRazorpayPaid(String paymentId) throws Exception {
        setStatic(Checkout.class, "testPaymentId", paymentId);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Creates, starts and resumes the activity, then runs what it posted. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /** Opens the screen the activity started last, as the system would; null when none. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The texts shown on the activity's screen, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        Start.texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** The Realtime Database node at path, read once. */
    public static DataSnapshot read(String path) {
        DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return out[0];
    }

    /** The scheduled alarm that broadcasts to receiver, or null. */
    public static ScheduledAlarm alarmFor(Class<?> receiver) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null
                    && receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }
}
