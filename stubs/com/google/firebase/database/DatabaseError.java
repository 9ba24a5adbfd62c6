// Stand-in for Firebase Realtime Database (see FirebaseDatabase). The in-memory tree never cancels a
// listener, so no DatabaseError is ever made; callers only read it.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
