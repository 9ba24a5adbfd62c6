// Stand-in for Cloud Firestore (see FirebaseFirestore).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        // documentPath is not checked here; Firestore throws IllegalArgumentException when it is
        // empty or does not name a document.
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    // All documents of the collection, ordered by id.
    @NonNull
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        JsonObject collection = firestore.node(path, false);
        if (collection != null) {
            List<String> ids = new ArrayList<>(collection.keySet());
            Collections.sort(ids);
            for (String id : ids) {
                JsonObject doc = collection.getAsJsonObject(id);
                documents.add(new DocumentSnapshot(firestore, FirebaseFirestore.fields(doc)));
            }
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
