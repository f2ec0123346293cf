/*
 * Stores push topic names in private SharedPreferences as one string in which every entry ends
 * with the separator, for example "news;sports;". addTopic appends a topic only when it is absent,
 * removeTopic cuts out that entry, and getTopics splits the string back into an array. Each write
 * commits synchronously.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PushTopicStore {
    private Context context;
    private final String prefName = "pref_push_topic_list";
    private final String keyName = "key_push_topic_list";
    private final String separator = ";";

    public PushTopicStore(Context context) {
        this.context = context;
    }

    /**
     * Matches a whole entry within the stored string, bounded by separators on both sides.
     */
    private boolean containsTopic(String list, String topic) {
        // The leading separator lets the first entry match too. For example, list "news;sports;"
        // and topic "sports" give ";news;sports;", which contains ";sports;".
        String topicWithTail = separator + topic + separator;
        return (separator + list).contains(topicWithTail);
    }

    public String[] getTopics() {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String topics = pref.getString(keyName, "");
        // Returns null rather than an empty array when nothing is stored.
        if (topics.equals("") == false) {
            List<String> result = new ArrayList<String>();
            // StringTokenizer skips empty tokens, so the trailing separator adds no empty entry.
            StringTokenizer tokenizer = new StringTokenizer(topics, ";");
            while (tokenizer.hasMoreElements()) {
                result.add(tokenizer.nextToken());
            }

            return result.toArray(new String[result.size()]);
        }

        return null;
    }

    public void addTopic(String topic) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        StringBuffer topics = new StringBuffer(pref.getString(keyName, ""));
        if(containsTopic(topics.toString(), topic) == false) {
        	// Appending the topic and then the separator keeps every stored entry
        	// separator-terminated, which containsTopic and removeTopic rely on.
        	topics.append(topic);
        	topics.append(separator);
        	editor.putString(keyName, topics.toString());
        	editor.commit();
        }
    }

    public void removeTopic(String topic) {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String topics = pref.getString(keyName, "");
        if (containsTopic(topics, topic)) {
        	// Removes the whole entries of the topic, bounded by separators on both sides.
        	topics = (separator + topics).replace(separator + topic + separator, separator).substring(1);
        	SharedPreferences.Editor editor = pref.edit();
        	editor.putString(keyName, topics);
        	editor.commit();
        }
    }

    public void clearTopics() {
        SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // clear() removes every key in this preferences file, not only the topic list key.
        edit.clear();
        edit.commit();
    }
}
