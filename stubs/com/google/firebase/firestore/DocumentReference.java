// Stand-in for Cloud Firestore (see FirebaseFirestore).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        JsonObject doc = firestore.node(path, false);
        return Tasks.forResult(new DocumentSnapshot(firestore, doc == null ? null : FirebaseFirestore.fields(doc)));
    }

    // Replaces the document's fields (its subcollections stay).
    @NonNull
    public Task<Void> set(@NonNull Object data) {
        JsonObject doc = firestore.node(path, true);
        JsonElement collections = doc.remove(FirebaseFirestore.COLLECTIONS);
        for (String key : new ArrayList<>(doc.keySet())) {
            doc.remove(key);
        }
        // Data is read by Gson from its fields, not through the getters that Firestore's mapper
        // uses.
        for (Map.Entry<String, JsonElement> e : firestore.gson.toJsonTree(data).getAsJsonObject().entrySet()) {
            doc.add(e.getKey(), e.getValue());
        }
        if (collections != null) doc.add(FirebaseFirestore.COLLECTIONS, collections);
        return Tasks.forResult(null);
    }

    // Changes the given fields; fails, like Firestore, when the document does not exist.
    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        JsonObject doc = firestore.node(path, false);
        if (doc == null) {
            return Tasks.forException(new Exception("NOT_FOUND: No document to update: " + path));
        }
        // Keys are stored exactly as given; Firestore treats a dotted key such as "a.b" as a path
        // to field b nested in map a.
        for (Map.Entry<String, JsonElement> e : firestore.gson.toJsonTree(data).getAsJsonObject().entrySet()) {
            doc.add(e.getKey(), e.getValue());
        }
        return Tasks.forResult(null);
    }
}
