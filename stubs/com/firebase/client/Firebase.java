// Stand-in for the legacy Firebase client (firebase-client-android 2.x): not served by the registries here
// and its server cannot be reached. It reads the same in-memory tree as the com.google.firebase.database
// stand-in: the path of the absolute URL is the path in the tree (the host is ignored).
package com.firebase.client;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.net.URI;

public class Firebase {
    private final DatabaseReference ref;

    public Firebase(String url) {
        String path = URI.create(url).getPath();
        ref = FirebaseDatabase.getInstance().getReference(path == null ? "" : path);
    }

    public static void setAndroidContext(Context context) {
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        ref.addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot snapshot) {
                listener.onDataChange(new DataSnapshot(snapshot));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                listener.onCancelled(new FirebaseError());
            }
        });
        return listener;
    }
}
