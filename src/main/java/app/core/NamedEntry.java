/*
 * Plain mutable record of a name, a timestamp and an enabled flag, with a getter and setter for
 * each.
 */
package app.core;

public class NamedEntry {
    private String name;
    private long timestamp;
    private boolean enabled;


    /**
     * Leaves name null, timestamp zero and enabled false until the setters run.
     */
    public NamedEntry(){

    }

    public NamedEntry(String name, long timestamp, boolean enabled){
        this.name = name;
        this.timestamp = timestamp;
        this.enabled = enabled;
    }

    // Get

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Set
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
