package com.norvilio.EyeX.Profile;

/**
 * A logged-in user, from the Firestore document usersWhoLoggedIn/<uid>.
 */
public class UserHelperClass {
    private String userName;
    private String userPhoneNo;

    public UserHelperClass() {
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }
}
