/*
 * Walks a signed-in purchase through the profile and orders screens under Robolectric. signIn logs
 * in with the code read from the "PhoneAuth" log and returns the address step. The first test
 * places an order there and finds it listed from both home and the profile. It then logs out back
 * to the concern picker. The second test seeds a Firestore user and checks that the profile shows
 * and saves its name.
 */
package com.norvilio.EyeX.Profile;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.google.firebase.firestore.FirebaseFirestore;
import com.norvilio.EyeX.AppTestSupport;
import com.norvilio.EyeX.Login.Login;
import com.norvilio.EyeX.Orders.ListOfOrders;
import com.norvilio.EyeX.R;
import com.norvilio.EyeX.Store.UserAddress;
import com.norvilio.EyeX.database.SharedPreference;
import com.norvilio.EyeX.home.UserOptionActivity;
import com.norvilio.EyeX.selection.IssueSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileOrdersTest {

    /**
     * Expected order text: product type and id, the amount with a rupee sign, and the name,
     * street, city and PIN typed on the address step.
     */
    private static final String ORDER = "Product : SunGlasses SG101\nAmount : ₹999\nAddress : Asha, 1 Lake Road, Pune 411001";

    /**
     * Created in setUp after the reset, so product, uid and amount start empty.
     */
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
    }

    /**
     * Sets an EditText by view id; the view must be an EditText or the cast throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in through the login screens with the code the sign-in stand-in logged; returns the address step. */
    private static Activity signIn() throws Exception {
        // Same route as a user takes: the login form, then the code screen, then whatever the
        // correct code opens.
        Activity login = AppTestSupport.launch(Login.class);
        type(login, R.id.editTextPhone, "9876543210");
        type(login, R.id.editTextEmail, "asha@mail.com");
        AppTestSupport.click(login, R.id.buttonLoginRegistration);
        Activity verification = AppTestSupport.follow(login);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuth");
        // The sent code is the last six characters of the newest "PhoneAuth" message.
        String message = logs.get(logs.size() - 1).msg;
        type(verification, R.id.OTP, message.substring(message.length() - 6));
        AppTestSupport.click(verification, R.id.OTP_submit);
        return AppTestSupport.follow(verification);
    }

    @Test
    public void placedOrderIsListedFromHomeAndProfile_logoutReturnsToTheConcernPicker() throws Exception {
        Activity home = AppTestSupport.launch(UserOptionActivity.class);
        // Before any order exists, home hides its orders section.
        assertFalse(AppTestSupport.shown(home.findViewById(R.id.yourorderview)));

        // Product, id and amount are stored before signing in, so the address step has an order to
        // place.
        prefs.setProductType("SunGlasses");
        prefs.setProductId("SG101");
        prefs.setTotalAmount("999");
        Activity address = signIn();
        assertEquals(UserAddress.class, address.getClass());
        type(address, R.id.addressName, "Asha");
        type(address, R.id.addressLine, "1 Lake Road");
        type(address, R.id.addressCity, "Pune");
        type(address, R.id.addressPinCode, "411001");
        AppTestSupport.click(address, R.id.placeOrderButton);
        assertEquals("Order placed", ShadowToast.getTextOfLatestToast());

        // Placing the order returns to home, which now shows its orders section.
        home = AppTestSupport.follow(address);
        assertEquals(UserOptionActivity.class, home.getClass());
        assertTrue(AppTestSupport.shown(home.findViewById(R.id.yourorderview)));
        AppTestSupport.click(home, R.id.viewYourOrdersButton);
        Activity orders = AppTestSupport.follow(home);
        assertEquals(ListOfOrders.class, orders.getClass());
        assertTrue(AppTestSupport.texts(orders).contains(ORDER));

        // The home activity from before is still used to open the profile, which shows the
        // signed-in phone number.
        AppTestSupport.click(home, R.id.profile);
        Activity profile = AppTestSupport.follow(home);
        assertEquals(UserProfile.class, profile.getClass());
        assertTrue(AppTestSupport.texts(profile).contains("+919876543210"));
        AppTestSupport.click(profile, R.id.buttonViewOrder);
        assertTrue(AppTestSupport.texts(AppTestSupport.follow(profile)).contains(ORDER));

        // Logout shows a toast, opens the concern picker and clears the stored uid.
        AppTestSupport.click(profile, R.id.buttonLogout);
        assertEquals("Logout successful", ShadowToast.getTextOfLatestToast());
        assertEquals(IssueSelectionActivity.class, AppTestSupport.follow(profile).getClass());
        assertEquals("", prefs.getUid());
    }

    @Test
    public void profileKeepsTheLoadedUserName() throws Exception {
        // Seeds a Firestore user under the id that is then stored as the uid, so the profile loads
        // that record.
        Map<String, String> user = new HashMap<>();
        user.put("userName", "Asha");
        user.put("userPhoneNo", "+919876543210");
        FirebaseFirestore.getInstance().collection("usersWhoLoggedIn").document("uid1").set(user);
        prefs.setUid("uid1");

        Activity profile = AppTestSupport.launch(UserProfile.class);
        assertEquals("Asha", ((EditText) profile.findViewById(R.id.editTextTextPersonName)).getText().toString());
        // Reads the raw preference file to check that the loaded name was saved under "nameId",
        // not only shown.
        assertEquals("Asha", RuntimeEnvironment.getApplication()
                .getSharedPreferences("EyeXSharedPreference", Context.MODE_PRIVATE).getString("nameId", ""));
    }
}
