/*
 * Keeps recent log records in a fixed-capacity ring buffer and writes them out on demand as text,
 * to a StringBuilder, a writer or a file. All access to the buffer is synchronized on the buffer
 * itself, so logging threads and dump calls can run at the same time. Each dump works from a
 * snapshot array taken under that lock, with optional clearing in the same step, and formats the
 * entries after the lock is released.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class BufferedLogger implements LogSink {
    private final RingBuffer<LogEntry> buffer;
    private LogPriority.Level minLevel;
    private final String name;

    /**
     * Copying and clearing happen under one lock, so a record logged in between cannot be cleared
     * without first being copied.
     */
    private LogEntry[] takeSnapshot(boolean clear) {
        synchronized (this.buffer) {
            LogEntry[] entries = this.buffer.toArray(new LogEntry[this.buffer.size()]);
            if (clear) {
                this.buffer.clear();
            }
            return entries;
        }
    }

    @Override // app.core.LogSink
    public void setMinLevel(LogPriority.Level level) {
        this.minLevel = level;
    }

    @Override // app.core.LogSink
    public void log(long time, long thr, String tag, LogPriority.Level lvl, String message) {
        LogEntry entry;
        // Levels are compared by enum ordinal, so any level declared before minLevel is discarded
        // before the lock is taken.
        if (lvl.ordinal() < this.minLevel.ordinal()) {
            return;
        }
        synchronized (this.buffer) {
            // When the buffer is full, the entry returned by reclaim() is overwritten in place and
            // added back, so LogEntry objects are reused instead of allocated.
            if (this.buffer.isFull()) {
                entry = this.buffer.reclaim();
                entry.set(time, thr, tag, lvl, message);
            } else {
                entry = new LogEntry(time, thr, tag, lvl, message);
            }
            this.buffer.add(entry);
        }
    }

    @Override // app.core.LogSink
    public void log(String tag, LogPriority.Level lvl, String message) {
        log(System.currentTimeMillis(), Thread.currentThread().getId(), tag, lvl, message);
    }

    public void clear() {
        synchronized (this.buffer) {
            this.buffer.clear();
        }
    }

    /**
     * Equality and hashCode depend only on the name, not on the buffered contents.
     */
    @Override // java.lang.Object
    public boolean equals(Object another) {
        return another != null && (another instanceof Named) && getName().equals(((Named) another).getName());
    }

    public String dumpToString(boolean clear) {
        return dumpTo(new StringBuilder(), clear).toString();
    }

    public StringBuilder dumpTo(StringBuilder builder, boolean clear) {
        LogEntry[] readonlyLog = takeSnapshot(clear);
        for (LogEntry entry : readonlyLog) {
            entry.appendTo(builder).append("\n");
        }
        return builder;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * A missing file is created together with its parent directories. An existing file is
     * truncated, because the stream is not opened in append mode. Text is written in the platform
     * default charset. The writer is closed on both success and failure, and on failure the
     * original throwable is rethrown.
     */
    public void dumpToFile(File file, boolean clear) throws IOException {
        File file2;
        if (!file.exists()) {
            file2 = FileUtils.createFileWithParents(file);
        } else {
            file2 = file;
        }
        OutputStreamWriter w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(file2), Charset.defaultCharset());
            dumpToWriter(w, clear);
        } catch (Throwable th) {
            if (w != null) {
                w.close();
            }
            throw th;
        }
        w.close();
    }

    @Override // java.lang.Object
    public int hashCode() {
        return getName().hashCode();
    }

    /**
     * Writes a start marker, one line per snapshot entry and a finish marker, then flushes without
     * closing, so the caller still owns the writer. The single builder is reset after each entry.
     */
    public void dumpToWriter(OutputStreamWriter out, boolean clear) throws IOException {
        out.write("----- start log -----\n");
        StringBuilder builder = new StringBuilder();
        LogEntry[] readonlyLog = takeSnapshot(clear);
        for (LogEntry entry : readonlyLog) {
            out.write(entry.appendTo(builder).toString());
            out.write("\n");
            builder.setLength(0);
        }
        out.write("----- finish log -----\n");
        out.flush();
    }

    public void dumpToPath(String path, boolean clear) throws IOException {
        dumpToFile(new File(path), clear);
    }

    public BufferedLogger() {
        this(null, -1);
    }

    public BufferedLogger(int bufferSize) {
        this(null, bufferSize);
    }

    public BufferedLogger(String name) {
        this(name, -1);
    }

    /**
     * A null or empty name falls back to the runtime class's simple name, and a non-positive size
     * falls back to 5000. For example, BufferedLogger(0) is named "BufferedLogger" and holds up to
     * 5000 entries.
     */
    public BufferedLogger(String name, int bufferSize) {
        this.minLevel = LogPriority.Level.VERBOSE;
        String name2 = TextUtils.isEmpty(name) ? getClass().getSimpleName() : name;
        int bufferSize2 = bufferSize <= 0 ? 5000 : bufferSize;
        this.name = name2;
        this.buffer = new RingBuffer<>(bufferSize2);
    }
}
