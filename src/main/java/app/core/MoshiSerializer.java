package app.core;

import com.google.gson.Gson;

/**
 * Writes an object as JSON the way the protocol messages are sent: field names as declared, null
 * fields left out (Moshi is not on the class path; Gson writes the same JSON for these classes).
 */
public final class MoshiSerializer {
    private final Gson gson = new Gson();

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
