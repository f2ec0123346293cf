package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Makes small pictures of the image files of the local list on its own thread. load() hands it the list
 * to work on; each new thumbnail is cached by full path and the handler is told so the list redraws.
 * Between loads the thread waits on the adapter's lock; when it ends it notifies the lock.
 */
public class ThumbnailLoader extends Thread {
    private final int width;
    private final int height;
    private final Object lock;
    private final HashMap<String, Bitmap> cache = new HashMap<>();
    private ArrayList<ArchiveEntry> pending;
    private String path;
    private Handler handler;
    private volatile boolean cancelled;

    public ThumbnailLoader(int width, int height, Object lock) {
        this.width = width;
        this.height = height;
        this.lock = lock;
    }

    public synchronized Bitmap getCachedBitmap(String fullPath) {
        return cache.get(fullPath);
    }

    public void load(ArrayList<ArchiveEntry> items, String path, Handler handler) {
        synchronized (lock) {
            this.pending = new ArrayList<>(items);
            this.path = path;
            this.handler = handler;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            while (!cancelled) {
                ArrayList<ArchiveEntry> items;
                String dir;
                Handler h;
                synchronized (lock) {
                    while (pending == null && !cancelled) {
                        lock.wait();
                    }
                    items = pending;
                    dir = path;
                    h = handler;
                    pending = null;
                }
                for (int i = 0; items != null && i < items.size() && !cancelled; i++) {
                    ArchiveEntry item = items.get(i);
                    String fullPath = dir + "/" + item.name;
                    if (item.isDirectory || getCachedBitmap(fullPath) != null) {
                        continue;
                    }
                    Bitmap bitmap = decode(fullPath);
                    if (bitmap != null) {
                        synchronized (this) {
                            cache.put(fullPath, bitmap);
                        }
                        h.sendEmptyMessage(0);
                    }
                }
            }
        } catch (InterruptedException e) {
            // cancelled
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private Bitmap decode(String fullPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fullPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(fullPath, options);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Stops the thread and waits a moment for it to end. */
    public void cancel() {
        cancelled = true;
        interrupt();
        try {
            join(1000);
        } catch (InterruptedException e) {
            // the caller was interrupted
        }
    }

    public synchronized void release() {
        cache.clear();
    }
}
