/*
 * Process-wide cache of RemoteViewCallback entries keyed by string, reached through a single
 * eagerly created instance. Each getter and setter looks up the entry for its key and forwards to
 * one of its methods. Setters do nothing for an unknown key, and getters return null, or
 * Long.MAX_VALUE for the expiry time.
 */
package app.core;

import java.util.HashMap;
import java.util.Set;

public class ResourceCache {
    static final private ResourceCache instance = new ResourceCache();

    static public ResourceCache getInstance() {
        return instance;
    }

    private HashMap<String, RemoteViewCallback> entries = new HashMap<>();

    public String getLabel(String key) {
        RemoteViewCallback entry = entries.get(key);
        if (entry != null) {
            return entry.getTitle();
        }
        return null;
    }

    public String getValue(String key) {
        RemoteViewCallback entry = entries.get(key);
        if (entry != null) {
            return entry.getHost();
        }
        return null;
    }

    public long getExpiryTime(String key) {
        RemoteViewCallback entry = entries.get(key);
        if (entry != null) {
            return entry.getTimestamp();
        }
        // Long.MAX_VALUE for a missing key compares later than any real timestamp.
        return Long.MAX_VALUE;
    }

    public Set<String> getKeys() {
        // Returns the map's live key view, so removals through it change the cache and later puts
        // show up in it.
        return entries.keySet();
    }

    public void put(String key, RemoteViewCallback entry) {
        entries.put(key, entry);
    }

    public void setCount(String key, int count) {
        RemoteViewCallback entry = entries.get(key);
        if (entry != null) {
            // The count is stored as the entry's width.
            entry.setWidth(count);
        }
    }

    public void setPriority(String key, int priority) {
        RemoteViewCallback entry = entries.get(key);
        if (entry != null) {
            // The priority is stored as the entry's height.
            entry.setHeight(priority);
        }
    }

    public void remove(String key, RemoteViewCallback entry) {
        entries.remove(key);
    }

    public void setLabel(String key, String label) {
        RemoteViewCallback entry = entries.get(key);
        if (entry != null) {
            entry.setTitle(label);
        }
    }

    public void setSize(String key, int length, int crc) {
        RemoteViewCallback entry = entries.get(key);
        if (entry != null) {
            entry.setOffset(length, crc);
        }
    }

    public void setScale(String key, float version) {
        RemoteViewCallback entry = entries.get(key);
        if (entry != null) {
            entry.setScale(version);
        }
    }
}
