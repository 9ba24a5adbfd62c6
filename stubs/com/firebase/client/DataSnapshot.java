// Stand-in for the legacy Firebase client (see Firebase): wraps a snapshot of the shared in-memory tree.
package com.firebase.client;

public class DataSnapshot {
    private final com.google.firebase.database.DataSnapshot snapshot;

    DataSnapshot(com.google.firebase.database.DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public <T> T getValue(Class<T> valueType) {
        return snapshot.getValue(valueType);
    }
}
