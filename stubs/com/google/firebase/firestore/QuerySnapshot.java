// Stand-in for Cloud Firestore (see FirebaseFirestore): the documents a collection get() returned.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    @NonNull
    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
