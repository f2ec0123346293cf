/*
 * Presents a JSON object as a DataSource of keys and values, built either by parsing a string or
 * by wrapping an existing object. Parse failures and lookup failures both surface as
 * CodedException with the same code, carrying the JSONException as the cause.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataSource implements DataSource {
   private JSONObject json;

   private JsonDataSource(String data) throws JSONException {
      this.json = new JSONObject(data);
   }

   public static JsonDataSource fromString(String data) throws CodedException {
      try {
         return new JsonDataSource(data);
      } catch (JSONException e) {
         throw new CodedException(63101, e);
      }
   }

   /**
    * Keeps the given object itself, so later changes to it show through getKeys and getValue.
    */
   public JsonDataSource(JSONObject json) {
      this.json = json;
   }

   @Override
   public List<String> getKeys() {
      // Each call builds a new list in the object's own key iteration order. An empty object gives
      // an empty list.
      Iterator keyIterator = this.json.keys();
      ArrayList keys = new ArrayList();

      while(keyIterator.hasNext()) {
         keys.add(keyIterator.next());
      }

      return keys;
   }

   @Override
   public Object getValue(String key) throws CodedException {
      try {
         // JSONObject.get throws for an absent key, so a missing key becomes a CodedException
         // rather than a null.
         return this.json.get(key);
      } catch (JSONException e) {
         throw new CodedException(63101, e);
      }
   }
}
