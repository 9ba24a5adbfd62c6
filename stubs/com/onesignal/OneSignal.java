// Stand-in for OneSignal's OneSignal (com.onesignal:OneSignal): the push service is not reachable
// here. Tags are kept in memory for the life of the process.
package com.onesignal;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneSignal {

    private static final Map<String, String> tags = new LinkedHashMap<>();

    public interface OSGetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static void getTags(OSGetTagsHandler getTagsHandler) {
        getTagsHandler.tagsAvailable(new JSONObject(tags));
    }
}
