// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a location that listeners attach to.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class Query {
    final FirebaseDatabase db;
    final String path;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        db.addListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        db.addListener(path, listener, true);
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        db.removeListener(path, listener);
    }
}
