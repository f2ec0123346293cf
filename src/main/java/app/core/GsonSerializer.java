package app.core;

import com.google.gson.Gson;

/**
 * Writes an object as JSON with Gson.
 */
public final class GsonSerializer {
    private final Gson gson = new Gson();

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
