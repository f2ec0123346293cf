/*
 * Parses JSON text into ParserDataModel instances by adapting org.json types to the generic
 * AbstractParser. The text becomes a JSONObject, is wrapped as a JsonDataSource, and is handed to
 * parse with the target type. The four overrides at the end tell the base parser how to recognize
 * and wrap nested objects and arrays. A JSONException raised in either string entry point is
 * rethrown as JsonParseException.
 */
package app.core;

import com.raltetix.rscommon.parser.data.ParserDataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonModelParser extends AbstractParser {

    private JsonModelParser() {}

    /**
     * The root must be a JSON object; a top-level array makes the JSONObject constructor throw.
     */
    public static Object parseJson(String jsonString, Class<? extends ParserDataModel> type) throws CodedException {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            DataSource parserNode = new JsonDataSource(jsonObject);

            return parseNode(parserNode, type);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }

    public static Object parseJsonWithOption(String jsonString, Class<? extends ParserDataModel> type, boolean ignorePassedUnknownField) throws CodedException {
        try{
            AbstractParser jsonModelParser = new JsonModelParser();
            // The flag is set on a fresh instance before parsing, so it affects only this call;
            // parseJson and parseNode never set it.
            jsonModelParser.setOption(ignorePassedUnknownField);

            JSONObject jsonObject = new JSONObject(jsonString);
            DataSource parserNode = new JsonDataSource(jsonObject);

            return jsonModelParser.parse(type, parserNode);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }

    }

    public static Object parseNode(DataSource node, Class<? extends ParserDataModel> type) throws CodedException {
        return (new JsonModelParser()).parse(type, node);
    }

    @Override
    protected boolean isArrayNode(Object obj) { return obj instanceof JSONArray; }

    @Override
    protected boolean isObjectNode(Object obj) { return obj instanceof JSONObject; }

    @Override
    protected DataSource wrapObject(Object obj) { return new JsonDataSource(((JSONObject) obj)); }

    @Override
    protected ParserArrayNode wrapArray(Object obj) { return new JsonArrayNode(((JSONArray) obj)); }
}
