package com.firebase.client;

// Stand-in for the legacy Firebase client (see Firebase).

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
