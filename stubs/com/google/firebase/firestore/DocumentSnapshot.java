// Stand-in for Cloud Firestore (see FirebaseFirestore): a copy of a document's fields.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final FirebaseFirestore firestore;
    private final JsonObject fields; // null when the document does not exist

    DocumentSnapshot(FirebaseFirestore firestore, JsonObject fields) {
        this.firestore = firestore;
        this.fields = fields;
    }

    // The fields read into valueType by Gson (field names = keys); null if the document does not exist.
    public <T> T toObject(@NonNull Class<T> valueType) {
        return fields == null ? null : firestore.gson.fromJson(fields, valueType);
    }
}
