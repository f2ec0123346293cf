/*
 * Keeps one process-wide copy of an agent name and group id, loaded from a private
 * SharedPreferences file when first built and rewritten by save. Callers read the public fields
 * directly, and save updates those fields before writing both keys to disk.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class AgentInfoStore {
   private static final String PREFS_NAME = "login.agentinfo";
   private static final String KEY_GROUP_ID = "groupid";
   private static final String KEY_AGENT_NAME = "agentname";
   private static AgentInfoStore instance;
   private SharedPreferences prefs;
   public String agentName;
   public String groupId;

   /**
    * Mode 0 makes the file private. Missing keys load as empty strings, so both fields start
    * non-null.
    */
   private AgentInfoStore(Context context) {
      this.prefs = context.getSharedPreferences("login.agentinfo", 0);
      this.agentName = this.prefs.getString("agentname", "");
      this.groupId = this.prefs.getString("groupid", "");
   }

   /**
    * Synchronized so concurrent first calls build only one instance. Later calls ignore the
    * context they pass and get the first instance, which holds the application context rather than
    * an activity.
    */
   public static synchronized AgentInfoStore getInstance(Context context) {
      if (instance == null) {
         instance = new AgentInfoStore(context.getApplicationContext());
      }

      return instance;
   }

   public void save(String agentName, String groupId) {
      this.agentName = agentName;
      this.groupId = groupId;
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("agentname", this.agentName);
      editor.putString("groupid", this.groupId);
      // commit writes synchronously on the calling thread, and its success result is discarded.
      editor.commit();
   }
}
