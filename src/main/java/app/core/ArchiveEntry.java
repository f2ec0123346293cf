/*
 * Holds one listed entry's name, size, modification time and permission flags, filled either from
 * an integer bit mask or from a mode string such as "drw". Both update methods store the size,
 * cache its formatted text, store the time and then apply flags. Flags are only ever set to true,
 * never cleared, so reusing an object keeps any flags set earlier. The getters render this stored
 * state as permission strings, dates and a directory label.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArchiveEntry {
    private String itemType = "REItem";
    public String name = "";
    /**
     * Private so sizeText stays in step with it; only the update methods and clone change it, and
     * the update methods reformat sizeText each time.
     */
    private long size = 0L;
    public String sizeText = "";
    public long modified = 0;
    public boolean isHidden = false;
    public boolean isDirectory = false;
    public boolean isTemporary = false;
    public boolean isSymlink = false;
    public boolean isReadable = false;
    public boolean isWritable = false;
    public boolean isExecutable = false;
    /**
     * Set only by an "x" in a mode string, while isExecutable is set only by bit 16384;
     * getPermissions reads only this one.
     */
    public boolean isExecutableMode = false;

    public ArchiveEntry() {
    }

    public ArchiveEntry(String str, long j, long j2, int i) {
        updateFromFlags(str, j, j2, i);
    }

    public ArchiveEntry(String str, long j, long j2, String str2) {
        updateFromModeString(-1, str, j, j2, str2);
        applyModeString(str2);
    }

    private String formatSize() {
        return ByteFormatter.formatBytes(this.size);
    }

    /**
     * Tests each bit on its own: 2 means directory, 4096 readable, 8192 writable and 16384
     * executable, and any other bit is ignored. Example: 4098 = 4096 + 2 gives a readable
     * directory.
     */
    private void applyFlagBits(int i) {
        if ((i & 2) == 2) {
            this.isDirectory = true;
        }
        if ((i & 4096) == 4096) {
            this.isReadable = true;
        }
        if ((i & 8192) == 8192) {
            this.isWritable = true;
        }
        if ((i & 16384) == 16384) {
            this.isExecutable = true;
        }
    }

    /**
     * A null or empty mode changes nothing. Only one of d, t, u counts, checked in that order, so
     * "dt" sets isDirectory but not isTemporary. Letters match anywhere in the string, not by
     * position.
     */
    private void applyModeString(String mode) {
        if (mode != null && mode.length() > 0) {
            if (mode.contains("d")) {
                this.isDirectory = true;
            } else if (mode.contains("t")) {
                // "t" and "u" also mark the entry as a directory
                this.isTemporary = true;
                this.isDirectory = true;
            } else if (mode.contains("u")) {
                this.isSymlink = true;
                this.isDirectory = true;
            }
            if (mode.contains("r")) {
                this.isReadable = true;
            }
            if (mode.contains("w")) {
                this.isWritable = true;
            }
            if (mode.contains("x")) {
                this.isExecutableMode = true;
            }
        }
    }

    @Override
    public ArchiveEntry clone() {
        ArchiveEntry clone = new ArchiveEntry();
        clone.size = this.size;
        clone.name = this.name;
        clone.sizeText = this.sizeText;
        clone.modified = this.modified;
        clone.isHidden = this.isHidden;
        clone.isDirectory = this.isDirectory;
        clone.isTemporary = this.isTemporary;
        clone.isSymlink = this.isSymlink;
        clone.isReadable = this.isReadable;
        clone.isWritable = this.isWritable;
        clone.isExecutable = this.isExecutable;
        clone.isExecutableMode = this.isExecutableMode;
        return clone;
    }

    public String getPermissions() {
        // Example: a readable, writable directory without x gives "drw", three characters, because
        // a missing x adds nothing rather than "-".
        return (((((this.isDirectory ? "d" : "-") + (this.isReadable ? "r" : "-")) + (this.isWritable ? "w" : "-")) + (this.isExecutableMode ? "x" : "")));
    }

    public String getModifiedDateTime() {
        // Reads modified as epoch milliseconds in the default time zone; a new formatter per call
        // means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(this.modified));
    }

    /**
     * true gives the date alone, false adds the time of day.
     */
    public String getFormattedDate(boolean z) {
        return (!z ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") : new SimpleDateFormat("yyyy-MM-dd")).format(new Date(this.modified));
    }

    public String getDirLabel() {
        return this.isDirectory ? "<dir>" : "";
    }

    public long getSize() {
        return this.size;
    }

    /**
     * perms is not read; flags from modeStr are added to any already set.
     */
    public void updateFromModeString(int perms, String name, long size, long modified, String modeStr) {
        this.name = name;
        this.size = size;
        this.sizeText = formatSize();
        this.modified = modified;
        applyModeString(modeStr);
    }

    public void updateFromFlags(String name, long size, long modified, int perms) {
        this.name = name;
        this.size = size;
        this.sizeText = formatSize();
        this.modified = modified;
        applyFlagBits(perms);
    }
}
