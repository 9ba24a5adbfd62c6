/*
 * Drives sign-in through the Login and LoginVerificationActivity screens under Robolectric.
 * sendCode fills and submits the form, loggedCode takes the expected code from the "PhoneAuth"
 * log, and submit types it into the verification screen. The tests check form validation and a
 * successful sign-in. A successful sign-in stores the uid and writes the user to both the Realtime
 * Database and Firestore, then opens the address step. The tests also cover a wrong or short code
 * and a code entered before the screen has been sent one.
 */
package com.norvilio.EyeX.Login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.Profile.UserHelperClass;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Store.UserAddress;
import com.norvilio.EyeX.database.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Created in setUp after the reset so uid and email reads start empty.
     */
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so no user, uid or logged code carries over.
        AppTestSupport.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /** Fills the login form and sends it; returns the code screen, or null when the form was refused. */
    private static Activity sendCode(Activity login, String phone, String email) throws Exception {
        ((EditText) login.findViewById(R.id.editTextPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(email);
        // The form is sent from the login button; any refusal shows a toast and starts nothing.
        AppTestSupport.click(login, R.id.buttonLoginRegistration);
        return AppTestSupport.follow(login);
    }

    /** The code the sign-in stand-in logged last. */
    private static String loggedCode() {
        // Takes the newest message under the tag, so after several sends the latest code wins;
        // with no such message, logs.get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuth");
        String message = logs.get(logs.size() - 1).msg;
        // The code is the message's last six characters, e.g. a message ending "...123456" gives
        // "123456".
        return message.substring(message.length() - 6);
    }

    /**
     * Types the code into the OTP field and presses submit; the outcome shows as a toast, the
     * failure view or a started activity.
     */
    private static void submit(Activity verification, String code) {
        ((EditText) verification.findViewById(R.id.OTP)).setText(code);
        AppTestSupport.click(verification, R.id.OTP_submit);
    }

    @Test
    public void loggedCodeSignsInStoresTheUserInBothDatabasesAndOpensTheAddressStep() throws Exception {
        // Opening the address step with no signed-in user sends the app to Login first.
        Activity login = AppTestSupport.follow(AppTestSupport.launch(UserAddress.class));
        assertEquals(Login.class, login.getClass());
        Activity verification = sendCode(login, "9876543210", "asha@mail.com");
        assertEquals(LoginVerificationActivity.class, verification.getClass());
        // The 10-digit number is shown with +91 in front.
        assertEquals("+919876543210", ((TextView) verification.findViewById(R.id.showingUserNumber)).getText().toString());

        submit(verification, loggedCode());
        assertEquals("Verification Successful", ShadowToast.getTextOfLatestToast());
        // The uid is written to preferences on success, so an empty value means nobody signed in.
        String uid = prefs.getUid();
        assertFalse(uid.isEmpty());
        assertEquals("+919876543210", AppTestSupport.read("users/" + uid + "/userPhoneNo").getValue(String.class));
        assertEquals("asha@mail.com", AppTestSupport.read("users/" + uid + "/email").getValue(String.class));
        // A one-element array lets the lambda hand the Firestore result out; idle() runs the
        // success listener before the value is read.
        UserHelperClass[] user = new UserHelperClass[1];
        FirebaseFirestore.getInstance().collection("usersWhoLoggedIn").document(uid).get()
                .addOnSuccessListener(snapshot -> user[0] = snapshot.toObject(UserHelperClass.class));
        AppTestSupport.idle();
        assertEquals("+919876543210", user[0].getUserPhoneNo());

        // After the user is stored, the verification screen opens the address step, which shows
        // the same phone number.
        Activity address = AppTestSupport.follow(verification);
        assertEquals(UserAddress.class, address.getClass());
        assertEquals("+919876543210", ((TextView) address.findViewById(R.id.addressPhone)).getText().toString());
    }

    @Test
    public void loginFormChecksPhoneAndEmail() throws Exception {
        Activity login = AppTestSupport.launch(Login.class);
        // The checks run in order: an empty field, a number of other than 10 digits, then an email
        // without a domain ending. Each refusal returns null, and no email is saved.
        assertNull(sendCode(login, "", "asha@mail.com"));
        assertEquals("Fill all Details", ShadowToast.getTextOfLatestToast());
        assertNull(sendCode(login, "987654321", "asha@mail.com"));
        assertEquals("Enter 10 digit valid no", ShadowToast.getTextOfLatestToast());
        assertNull(sendCode(login, "9876543210", "asha@mail"));
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getEmail());
    }

    @Test
    public void wrongCodeShowsTheFailureAndSignsNobodyIn() throws Exception {
        Activity verification = sendCode(AppTestSupport.launch(Login.class), "9876543210", "asha@mail.com");
        // Picks a six-digit code that differs from the logged one, whatever that code is.
        String wrong = loggedCode().equals("000000") ? "111111" : "000000";
        // A five-digit code is refused before it is checked against the sent code.
        submit(verification, "12345");
        assertEquals("Enter right otp", ShadowToast.getTextOfLatestToast());

        // A wrong six-digit code shows the failure text, starts nothing and leaves the uid empty.
        submit(verification, wrong);
        TextView failed = verification.findViewById(R.id.failedVerification);
        assertTrue(AppTestSupport.shown(failed));
        assertNull(shadowOf(verification).getNextStartedActivity());
        assertEquals("", prefs.getUid());

        // Tapping the code field hides the failure text again.
        AppTestSupport.click(verification, R.id.OTP);
        assertFalse(AppTestSupport.shown(failed));
    }

    @Test
    public void codeTypedBeforeItIsSentAsksToWait_thenTheSentCodeSignsIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginVerificationActivity.class)
                .putExtra("phone", "+919876543210");
        // Only create() runs, so the screen exists but has not been sent a code yet.
        ActivityController<LoginVerificationActivity> controller = Robolectric.buildActivity(LoginVerificationActivity.class, intent).create();
        Activity verification = controller.get();
        ((EditText) verification.findViewById(R.id.OTP)).setText("123456");
        // Submitting now must ask the user to wait instead of checking the code.
        verification.findViewById(R.id.OTP_submit).performClick(); // onCodeSent has not run yet
        AppTestSupport.idle();
        assertEquals("Wait for the code", ShadowToast.getTextOfLatestToast());
        // Starting the screen lets the code be sent and logged; the early submit must not have
        // left the failure text showing.
        controller.start().resume().visible();
        assertFalse(AppTestSupport.shown(verification.findViewById(R.id.failedVerification)));

        submit(verification, loggedCode());
        assertEquals("Verification Successful", ShadowToast.getTextOfLatestToast());
    }
}
