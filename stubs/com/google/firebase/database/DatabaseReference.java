// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a path in the in-memory tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        return new DatabaseReference(db, FirebaseDatabase.join(path, pathString));
    }

    // The last key of the path; null for the root.
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public Task<Void> setValue(Object value) {
        db.write(path, value);
        return Tasks.forResult(null);
    }
}
