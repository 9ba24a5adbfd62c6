// Stand-in for Cloud Firestore: not served by the registries here and its server cannot be reached.
// An in-memory tree loaded at first use from the "firestore" object of the class-path resource
// /seed-data.json (empty if missing): collection -> docId -> fields, with a document's subcollections
// under its key "__collections__".
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FirebaseFirestore {
    static final String COLLECTIONS = "__collections__";
    private static FirebaseFirestore instance;

    final Gson gson = new Gson();
    private final JsonObject root = new JsonObject();

    private FirebaseFirestore() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("/seed-data.json")) {
            if (in != null) {
                JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (seed.has("firestore")) {
                    for (String key : seed.getAsJsonObject("firestore").keySet()) {
                        root.add(key, seed.getAsJsonObject("firestore").get(key));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /seed-data.json", e);
        }
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    // path: "collection", "collection/doc/subcollection", ...
    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // The collection (odd number of segments) or document (even) node at path; null if absent and !create.
    JsonObject node(String path, boolean create) {
        JsonObject node = root;
        int i = 0;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            JsonObject parent = node;
            if (i > 0 && i % 2 == 0) {
                parent = child(node, COLLECTIONS, create);
                if (parent == null) return null;
            }
            node = child(parent, key, create);
            if (node == null) return null;
            i++;
        }
        return node;
    }

    private static JsonObject child(JsonObject obj, String key, boolean create) {
        JsonElement e = obj.get(key);
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        if (!create) return null;
        JsonObject made = new JsonObject();
        obj.add(key, made);
        return made;
    }

    // A document's fields, without its subcollections.
    static JsonObject fields(JsonObject doc) {
        JsonObject copy = doc.deepCopy();
        copy.remove(COLLECTIONS);
        return copy;
    }
}
