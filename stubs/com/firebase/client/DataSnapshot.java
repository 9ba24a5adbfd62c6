package com.firebase.client;

// Stand-in for the legacy Firebase client (see Firebase): wraps a snapshot of the shared in-memory tree.

public class DataSnapshot {
    private final com.google.firebase.database.DataSnapshot snapshot;

    DataSnapshot(com.google.firebase.database.DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public <T> T getValue(Class<T> valueType) {
        return snapshot.getValue(valueType);
    }
}
