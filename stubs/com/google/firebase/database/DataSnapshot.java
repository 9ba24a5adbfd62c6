// Stand-in for Firebase Realtime Database (see FirebaseDatabase): an immutable copy of a node.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    final JsonElement value; // null when the node does not exist

    DataSnapshot(DatabaseReference ref, JsonElement value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        JsonElement node = value;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
        }
        return new DataSnapshot(ref.child(path), node);
    }

    // Children in Firebase key order: integer keys first (numerically), then the rest as strings.
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            List<String> keys = new ArrayList<>(value.getAsJsonObject().keySet());
            Collections.sort(keys, DataSnapshot::compareKeys);
            for (String key : keys) {
                children.add(new DataSnapshot(ref.child(key), value.getAsJsonObject().get(key)));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value != null && value.isJsonObject() ? value.getAsJsonObject().size() : 0;
    }

    public String getKey() {
        return ref.getKey();
    }

    @NonNull
    public DatabaseReference getRef() {
        return ref;
    }

    // String, Long, Double, Boolean or Map<String, Object>, as the real SDK returns; null if absent.
    public Object getValue() {
        return plain(value);
    }

    // Strings, numbers and model classes (filled by Gson, field names = JSON keys); null if absent.
    public <T> T getValue(@NonNull Class<T> valueType) {
        // Gson here fills the class's fields directly, private ones included, whereas the real SDK
        // maps through public fields and getter/setter names and honours @PropertyName.
        return value == null ? null : ref.db.gson.fromJson(value, valueType);
    }

    private static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        // Always a Map here; the real SDK instead returns a List when a node's keys are integers
        // that look like array indices (starting at 0, more than half of them present).
        if (e.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) e).entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            String s = p.getAsString();
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException ex) {
                return Double.parseDouble(s);
            }
        }
        return p.getAsString();
    }

    private static int compareKeys(String a, String b) {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? (int) n : null;
    }
}
