package app.core;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayNode implements ParserArrayNode {
    private final JSONArray array;

    public JsonArrayNode(JSONArray array) {
        this.array = array;
    }

    @Override
    public int size() {
        return this.array.length();
    }

    @Override
    public Object get(int index) throws CodedException {
        try {
            return this.array.get(index);
        } catch (JSONException e) {
            throw new CodedException(63101, e);
        }
    }
}
