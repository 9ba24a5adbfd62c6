// Stand-in for Firebase Realtime Database: not served by the registries here and its server cannot be
// reached. One in-memory JSON tree, loaded at first use from the "database" object of the class-path
// resource /seed-data.json (empty if missing). Listener calls are posted to the main looper, as the
// real SDK delivers them there (several callers attach a listener before setting fields it uses).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Gson gson = new Gson();
    private final JsonObject root = new JsonObject();
    private final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        final String path;
        final ValueEventListener listener;
        final boolean single;

        Registration(String path, ValueEventListener listener, boolean single) {
            this.path = path;
            this.listener = listener;
            this.single = single;
        }
    }

    private FirebaseDatabase() {
        // Nothing written later is saved back, so the tree lasts only as long as the process,
        // unlike the real SDK, which keeps data on its server.
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/seed-data.json")) {
            if (in != null) {
                JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (seed.has("database")) {
                    for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("database").entrySet()) {
                        root.add(e.getKey(), e.getValue());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /seed-data.json", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    // "a/b" + "c/d" -> "a/b/c/d", dropping empty segments
    static String join(String path, String more) {
        StringBuilder sb = new StringBuilder(path);
        for (String s : more.split("/")) {
            if (!s.isEmpty()) {
                if (sb.length() > 0) sb.append('/');
                sb.append(s);
            }
        }
        return sb.toString();
    }

    // The node at path, or null when there is none.
    JsonElement read(String path) {
        JsonElement node = root;
        if (path.isEmpty()) return node;
        for (String key : path.split("/")) {
            if (!node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
            if (node == null) return null;
        }
        return node;
    }

    DataSnapshot snapshot(String path) {
        JsonElement value = read(path);
        if (value != null && value.isJsonObject() && value.getAsJsonObject().size() == 0) value = null;
        return new DataSnapshot(new DatabaseReference(this, path), value == null ? null : value.deepCopy());
    }

    // Writes value at path (null or empty removes the node) and tells every listener whose value changed.
    void write(String path, Object value) {
        JsonElement json = toJson(value);
        List<Registration> watching = new ArrayList<>();
        List<JsonElement> before = new ArrayList<>();
        for (Registration r : registrations) {
            if (!r.single) {
                watching.add(r);
                before.add(snapshot(r.path).value);
            }
        }

        // Keys are not checked here; the real SDK throws a DatabaseException for keys containing
        // '.', '#', '$', '[' or ']'.
        String[] keys = path.split("/");
        List<JsonObject> parents = new ArrayList<>(); // parents.get(i) holds keys[i]
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            parents.add(parent);
            JsonElement next = parent.get(keys[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                parent.add(keys[i], next);
            }
            parent = next.getAsJsonObject();
        }
        parents.add(parent);
        String last = keys[keys.length - 1];
        if (json.isJsonNull() || (json.isJsonObject() && json.getAsJsonObject().size() == 0)) {
            parent.remove(last);
            // Firebase keeps no empty nodes: drop parents left empty
            for (int i = keys.length - 2; i >= 0 && parents.get(i + 1).size() == 0; i--) {
                parents.get(i).remove(keys[i]);
            }
        } else {
            parent.add(last, json);
        }

        for (int i = 0; i < watching.size(); i++) {
            Registration r = watching.get(i);
            DataSnapshot now = snapshot(r.path);
            JsonElement old = before.get(i);
            if (old == null ? now.value != null : !old.equals(now.value)) {
                post(r, now);
            }
        }
    }

    private JsonElement toJson(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof CharSequence) return new JsonPrimitive(value.toString());
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Map) {
            JsonObject obj = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                JsonElement child = toJson(e.getValue());
                if (!child.isJsonNull()) obj.add(String.valueOf(e.getKey()), child);
            }
            return obj;
        }
        // Other objects go through Gson: a List becomes a JSON array, where the real SDK stores it
        // as a node keyed 0, 1, 2, and model objects are read from their fields rather than
        // through their getters.
        return gson.toJsonTree(value);
    }

    void addListener(String path, ValueEventListener listener, boolean single) {
        Registration r = new Registration(path, listener, single);
        registrations.add(r);
        post(r, snapshot(path));
    }

    void removeListener(String path, ValueEventListener listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && r.path.equals(path)) registrations.remove(r);
        }
    }

    // Delivers on the main looper unless the listener was removed in between.
    private void post(Registration r, DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!registrations.contains(r)) return;
            if (r.single) registrations.remove(r);
            r.listener.onDataChange(snapshot);
        });
    }
}
