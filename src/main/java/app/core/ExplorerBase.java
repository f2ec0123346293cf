/*
 * Abstract base for a file browser that holds the current path, a path history, a selection and
 * the shown list of ArchiveEntry items; subclasses supply loadEntries, openPath and getRootPath.
 * Sorting runs reloadList, then sortWith, then sortList, then FileComparator, and the ".." entry
 * is taken out and put back around the sort. UI updates go as Message objects through
 * sendUiMessage to the MessageHandler set with setUiCallback. Overwrite questions arrive through
 * postMessage, are shown by askOverwrite as dialog 6013, and are answered in onDialogResult, which
 * writes request.option and then notifies the object given to setLock.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import raltetix.AndroidViewer.R;

public abstract class ExplorerBase implements Runnable, ActionCallback2, DialogInterface.OnCancelListener {
    private final String tag;
    public static final String PARENT_DIR = "..";
    public static final String CURRENT_DIR = ".";
    /**
     * listMode bits; isLongList tests the LIST_TWO bit, while notifyRefresh compares listMode to
     * LIST_TWO for equality, so a value of 3 counts as long in one and not the other.
     */
    public static final int LIST_NONE = 0;
    public static final int LIST_ONE = 1;
    public static final int LIST_TWO = 2;

    public static final int CHECK_ONE = 0x01;
    public static final int CHECK_TWO = 0x02;
    public static final int CHECK_FOUR = 0x04;
    /**
     * OR'd into a sort mode. Sort keys 1, 2 and 4 use the low bits, so this bit never collides
     * with them.
     */
    private static final int FLAG_FOLDERS_FIRST = 0x08;
    /**
     * Chooses message type 10 (long list) or 11 for the UI messages sent from this class.
     */
    protected int listMode;

    protected Context context;

    protected String currentPath;
    protected String startPath;
    /**
     * Set to null by release, so addHistory, hasPathHistory and removeFromHistory must not be
     * called after it.
     */
    protected ArrayList<String> pathHistory;
    protected FileTransferItem selection;
    protected ArrayList<ArchiveEntry> items;

    protected String pattern;
    protected int newFolderStep;
    /**
     * Read by sortList and by FileComparator.compare; when false the comparator drops
     * FLAG_FOLDERS_FIRST from its mode.
     */
    private boolean foldersFirst;
    protected boolean working, cancelled;
    /**
     * Volatile because resetWaitingAsync clears it on another thread while waitWhileBusy polls it.
     */
    protected volatile boolean waiting;
    public final int MODE_NONE = 0x0, MODE_ONE = 0x01, MODE_TWO = 0x02, MODE_FOUR = 0x04, MODE_EIGHT = 0x08;
    protected int displayMode;
    protected int flags;
    protected final int defaultFlag = 0x01;
    protected Thread workerThread;

    protected MessageHandler uiCallback;
    protected OperationListener2 session;

    protected int lastIndex;
    /**
     * Instance constants that also serve as FileComparator case labels; SORT_TYPE orders by
     * getSize, and the literal 4 orders by modification time.
     */
    public final int SORT_NAME = 1, SORT_TYPE = 2;
    protected int sortType;
    protected FileComparator comparator;
    /**
     * Object supplied by setLock; onDialogResult and onCancel call notify on it so a thread
     * blocked on it can continue.
     */
    protected Object lock;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the constructor
     * must run on a thread that has one, and postMessage work runs on that thread.
     */
    protected Handler handler;

    public ExplorerBase(Context context) {
        tag = "REExplorerBase";
        
        this.context = null;

        session = null;
        uiCallback = null;

        listMode = LIST_NONE;
        currentPath = "";
        startPath = "";
        pathHistory = new ArrayList<>();
        selection = new FileTransferItem();
        items = new ArrayList<>();

        pattern = "";
        newFolderStep = 0;
        foldersFirst = true;
        working = waiting = cancelled = false;
        displayMode = MODE_NONE;
        flags = 0;
        workerThread = null;

        lastIndex = -1;
        sortType = SORT_NAME;
        comparator = new FileComparator();
        lock = null;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 2: ask whether an existing file should be overwritten
                if (msg.what == 2) {
                    Object obj = msg.obj;
                    if (obj != null) {
                        // obj must be a CheckLinkRequest, or this cast throws ClassCastException.
                        CheckLinkRequest req = (CheckLinkRequest) obj;
                        askOverwrite(req, req.remoteEntry, req.localEntry);
                    }
                    return;
                }
            }
        };

        this.context = context;
    }

    /**
     * Moves every directory entry out of list into a new list, keeping their relative order, and
     * mutates the input. For [d1, f1, d2] it returns [d1, d2] and leaves [f1]. A null list returns
     * null.
     */
    private ArrayList<ArchiveEntry> extractDirectories(ArrayList<ArchiveEntry> list) {
        if (list == null) {
            return null;
        }
        ArrayList<ArchiveEntry> rt = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isDirectory) {
                    rt.add(list.remove(i));
                    // Removing shifts the next entry into index i, so i is stepped back to examine
                    // it.
                    --i;
                }
            }
        } catch (ArrayIndexOutOfBoundsException ae) {
            Logger.warn(tag, ae.getMessage());
        } catch (NullPointerException e) {
            Logger.warn(tag, e.getMessage());
        }
        return rt;
    }

    /**
     * Sorts a copy of compared in tmpMode and appends the result to target; compared itself is
     * left in its original order.
     */
    private void mergeSorted(ArrayList<ArchiveEntry> target, ArrayList<ArchiveEntry> compared, int tmpMode) {
        if (target == null || compared == null) {
            return;
        }
        ArchiveEntry[] tmp = null;
        try {
            tmp = compared.toArray(new ArchiveEntry[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "error:" + e.getLocalizedMessage());
        }
        if (comparator != null) {
            comparator.setMode(tmpMode);
            Arrays.sort(tmp, comparator);
        }

        for (int i = 0; i < tmp.length; ++i) {
            target.add(tmp[i]);
        }
    }

    /**
     * Without FLAG_FOLDERS_FIRST, all entries are sorted by mode and put back into items. With the
     * flag, directories are pulled out first and tmp is rebuilt from the remaining files only.
     */
    private void sortList(ArrayList<ArchiveEntry> items, int mode) {
        if (items == null) {
            return;
        }
        ArchiveEntry[] tmp = null;
        ArrayList<ArchiveEntry> dirList = null;
        try {
            tmp = items.toArray(new ArchiveEntry[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "error:" + e.getLocalizedMessage());
        }
        if (comparator != null) {
            // Example: sortType SORT_TYPE with folders first gives mode 0x0A; directories then
            // sort by name through compareAltOrder and files by size through compareByMode.
            if ((mode & FLAG_FOLDERS_FIRST) == FLAG_FOLDERS_FIRST) {
                dirList = extractDirectories(items);
                if (dirList != null) {
                    // tmp is changed.
                    try {
                        tmp = items.toArray(new ArchiveEntry[0]);
                    } catch (Exception e) {
                        tmp = null;
                    }
                    // Directories go first, sorted with the flag still set, then files are sorted
                    // with the flag cleared, so each group gets its own comparison rule.
                    if (foldersFirst) {
                        items.clear();
                        mergeSorted(items, dirList, mode);
                        dirList.clear();
                        if (tmp != null) {
                            comparator.setMode(mode & ~FLAG_FOLDERS_FIRST);
                            Arrays.sort(tmp, comparator);
                            for (int i = 0; i < tmp.length; ++i) {
                                items.add(tmp[i]);
                            }
                        }
                        return;
                    }

                    // This recursive call clears the flag, so it sorts dirList by name with the
                    // plain path; the directories are still put before the files below.
                    sortWith(dirList, SORT_NAME, false);
                }
            }
            comparator.setMode(mode);
            Arrays.sort(tmp, comparator);
            items.clear();
            // dirList is non-null here only when the flag was set, so directories stay ahead of
            // the files in this path too.
            if ((mode & FLAG_FOLDERS_FIRST) == FLAG_FOLDERS_FIRST && dirList != null) {
                items.addAll(dirList);
                dirList.clear();
            }
            for (int i = 0; i < tmp.length; i++) {
                items.add(tmp[i]);
            }
        }
    }

    private void checkSelection(ArrayList<ArchiveEntry> info) {
        for (ArchiveEntry element : info) {
        }
    }

    /**
     * Folder and file use different format strings; the folder one takes an extra 0 argument. A
     * null item shows nothing.
     */
    private void showProperties(ArchiveEntry item) {
        if (item == null) {
            return;
        }
        String message = "";
        if (item.isDirectory) {
            message = String.format(DialogUtil.getString(R.string.re_property_folder), item.name, item.sizeText, item.getPermissions(), 0, item.getFormattedDate(false));
        } else {
            message = String.format(DialogUtil.getString(R.string.re_property_file), item.name, item.sizeText, item.getPermissions(), item.getFormattedDate(false));
        }
        DialogHelper.createText(0, DialogUtil.getString(R.string.re_property_name), message, 10);
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Returns the text after the last match of pat, skipping one character past where the match
     * starts; "a/b/c" with "/" gives "c". A null or empty argument, or no match, gives "".
     */
    protected String substringAfter(String text, String pat) {
        if (text == null || text.length() <= 0 || pat == null || pat.length() <= 0) {
            return "";
        }
        int found = text.lastIndexOf(pat);
        if (found < 0) {
            return "";
        }
        return text.substring(found + 1);
    }

    public String getPattern() {
        return pattern;
    }

    protected int getNewFolderStep() {
        return newFolderStep;
    }

    /**
     * Replaces every occurrence of path; a null or empty target gives "".
     */
    protected String replaceSafe(String target, String path, String replacement) {
        if (target != null && target.length() > 0) {
            return target.replace(path, replacement);
        }
        return "";
    }

    /**
     * Casting before multiplying keeps the product in long; 4096-byte blocks times 1,000,000
     * blocks is 4,096,000,000, which exceeds int.
     */
    public long getStorageCapacity(File f) {
        StatFs sf = new StatFs(f.getPath());
        return ((long) sf.getBlockSize()) * sf.getBlockCount();
    }

    public ArrayList<String> getPathHistory() {
        return pathHistory;
    }

    public FileTransferItem getSelection() {
        return selection;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Returns the live list, not a copy, and null after release.
     */
    public ArrayList<ArchiveEntry> getItems() {
        if (items == null) {
            return null;
        } else {
            return items;
        }
    }

    /**
     * Drops the last "/" and everything after it: "/sdcard/a" gives "/sdcard", and "/sdcard" gives
     * "", which falls back to getRootPath. A non-empty currentPath must contain "/", since a
     * missing one makes substring(0, -1) throw.
     */
    public String getParentPath() {
        String target = currentPath;
        if (target.length() <= 0) {
            return getRootPath();
        }

        int pos = target.lastIndexOf("/");
        String temp = target.substring(0, pos);
        if (temp.length() <= 0) {
            return getRootPath();
        }
        return temp;
    }

    public boolean isWaiting() {
        return waiting;
    }

    /**
     * Strips the remote markers: "/[host:]/dir" first loses "/[" to become "host:]/dir", then ":]"
     * becomes ":" giving "host:/dir". "/" is returned unchanged.
     */
    protected String normalizePath(String source) {
        if (source == null || source.length() <= 0) {
            return "";
        }

        if (source.equals("/")) {
            return source;
        }

        String result = source;
        result = replaceSafe(result, "/[", "");
        result = replaceSafe(result, ":]", ":");
        return result;
    }

    /**
     * Compares free bytes, available blocks times block size computed in long, with length. Any
     * exception, such as StatFs rejecting the path, is logged and yields false.
     */
    public boolean hasFreeSpace(String path, long length) {
        boolean rt = false;
        if (path == null || path.length() <= 0) {
            return false;
        }

        try {
            StatFs sf = new StatFs(path);
            long size = ((long) sf.getBlockSize() * sf.getAvailableBlocks());
            if (size >= length) {
                rt = true;
            }
        } catch (Exception e) {
            Logger.exception(tag, Log.getStackTraceString(e));
        }
        return rt;
    }

    public boolean isRemotePath(String path) {
        if (path == null) {
            return false;
        }
        return path.contains(":]");
    }

    /**
     * Only the first non-null entry is examined, because the loop breaks after it; it must contain
     * both "[" and ":]" in its name. An empty list gives false.
     */
    public boolean isRemoteList(ArrayList<ArchiveEntry> list) {
        if (list == null) {
            return false;
        }
        for (ArchiveEntry entry : list) {
            if (entry == null) {
                continue;
            }
            if (entry.name.contains("[") && entry.name.contains(":]")) {
                return true;
            }
            break;
        }
        return false;
    }

    public boolean hasPathHistory() {
        return pathHistory.size() > 0 ? true : false;
    }

    public boolean isLongList() {
        return (listMode & LIST_TWO) == LIST_TWO ? true : false;
    }

    /**
     * Plain string equality, so a trailing "/" on either side makes this false.
     */
    public boolean isAtRoot() {
        if (getRootPath().equals(currentPath)) {
            return true;
        }
        return false;
    }

    /**
     * In long-list mode, or for a null or empty item, returns currentPath unchanged; otherwise
     * "/sdcard" and "a.txt" give "/sdcard/a.txt".
     */
    protected String joinPath(String item) {
        String target = currentPath;
        if (!isLongList() && item != null && item.length() > 0) {
            target = String.format("%s/%s", currentPath, item);
        }
        return target;
    }

    /**
     * Returns at once; the started thread clears waiting, and waitWhileBusy notices it after at
     * most one 200 ms sleep.
     */
    public void resetWaitingAsync() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                waiting = false;
            }
        });
        thread.start();
    }

    /**
     * Always returns 1; unknown commands do nothing.
     */
    public int handleCommand(int command, int subCommand, Object param) {
        switch (command) {
        // show properties of the selection
        case 1020:
            if (param != null) {
                // param must be an ArrayList of ArchiveEntry, or this unchecked cast fails when it
                // is iterated.
                showSelection((ArrayList<ArchiveEntry>) param);
            }
            break;
        // refresh
        case 1015:
            openPath(currentPath, true);
            break;
        // change the sort order
        case 1010: {
            // items will be changed.
            sendUiMessage(isLongList() ? 10 : 11, 200, 0, null);

            // 3100 sorts by name, 3102 by size and 3101 by modification time. An unknown
            // subcommand leaves the list as it is but still sends all three messages.
            switch (subCommand) {
            case 3100:
                sortType = SORT_NAME;
                reloadList(sortType);
                break;
            case 3102:
                sortType = SORT_TYPE;
                reloadList(sortType);
                break;
            case 3101:
                sortType = 4;
                reloadList(sortType);
                break;
            }

            sendUiMessage(isLongList() ? 10 : 11, 103, 0, items);
            sendUiMessage(isLongList() ? 10 : 11, 201, 0, null);
            break;
        }
        // cancel all transfers
        case 1025: {
            // Opens a confirmation dialog with request code 6008 and this as its callback.
            DialogHelper.show(
                    DialogHelper.create(0, R.string.re_app_name, R.string.re_transfer_msg_cancelall, 11),
                    6008, this, null);
            break;
        }
        }
        return 1;
    }

    protected void notifyRefresh() {
        sendUiMessage(listMode == LIST_TWO ? 10 : 11, 110, 0, null);
    }

    public void clearPathHistory() {
        if (pathHistory != null) {
            pathHistory.clear();
        }
    }

    /**
     * Removes only the first entry with that name and reports whether one was found.
     */
    public boolean removeItemByName(String name) {
        int count = items.size();
        boolean deleted = false;
        for (int i = 0; i < count; ++i) {
            ArchiveEntry item = items.get(i);
            if (item.name.equals(name)) {
                items.remove(i);
                deleted = true;
                break;
            }
        }
        return deleted;
    }

    public void removeFromHistory(String value) {
        if (value != null && value.length() > 0) {
            pathHistory.remove(value);
        }
    }

    /**
     * Has no break, so when names repeat the last match is returned.
     */
    public ArchiveEntry findItem(String name) {
        ArchiveEntry rt = null;
        int count = items.size();
        for (int i = 0; i < count; ++i) {
            ArchiveEntry item = items.get(i);
            if (item.name.equals(name)) {
                rt = item;
            }
        }
        return rt;
    }

    /**
     * Message.obtain takes a pooled message; dispatchToUi then calls handleMessage2 directly on
     * the calling thread rather than through a Handler queue.
     */
    protected void sendUiMessage(int type, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        dispatchToUi(msg);
    }

    protected void dispatchToUi(Message message) {
        if (uiCallback != null) {
            uiCallback.handleMessage2(message);
        } else {
            Logger.error(tag, "mUICallback is null");
        }
    }

    protected abstract int loadEntries(String path, ArrayList<ArchiveEntry> list);

    public abstract boolean openPath(String path, boolean refresh);

    public abstract String getRootPath();

    /**
     * After this, getItems returns null and reloadList only logs; the worker thread is interrupted
     * but not waited for, and handler is kept.
     */
    public void release() {

        if (comparator != null) {
            comparator = null;
        }

        if (selection != null) {
            selection.release();
        }

        selection = null;

        if (pathHistory != null) {
            pathHistory.clear();
        }

        pathHistory = null;

        if (items != null) {
            items.clear();
        }

        items = null;

        if (workerThread != null && workerThread.isAlive()) {
            workerThread.interrupt();
        }

        workerThread = null;

        session = null;
        uiCallback = null;
    }

    /**
     * Queues msg on handler's thread; what 2 with a CheckLinkRequest in obj opens the overwrite
     * dialog there.
     */
    public void postMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * Only asks for a refresh and reports the back press as handled.
     */
    public boolean handleBack() {
        notifyRefresh();
        return true;
    }

    public void run() {
    }

    public void setCurrentPath(String value) {
        currentPath = value;
    }

    protected void sortDefault(ArrayList<ArchiveEntry> list) {
        sortWith(list, sortType, true);
    }

    public void setWorking(boolean enable) {
        working = enable;
    }

    /**
     * Sets or clears FLAG_FOLDERS_FIRST on the key; SORT_NAME with folders first gives mode 0x09.
     */
    protected void sortWith(ArrayList<ArchiveEntry> list, int sortType, boolean foldersFirst) {
        int mode = sortType;
        if (foldersFirst) {
            mode = sortType | FLAG_FOLDERS_FIRST;
        } else {
            mode = sortType & ~FLAG_FOLDERS_FIRST;
        }
        sortList(list, mode);
    }

    public void setCancelled(boolean enable) {
        cancelled = enable;
    }

    /**
     * Sets or clears the given bits: setFlag(0x05, true) on 0 gives 5, then setFlag(0x01, false)
     * gives 4.
     */
    public void setFlag(int value, boolean enable) {
        if (enable) {
            if ((value & LIST_TWO) != LIST_TWO) {
                if ((value & LIST_ONE) == LIST_ONE) {
                }
            }
            flags |= value;
        } else {
            flags &= ~value;
        }
    }

    /**
     * A null or empty value keeps the previous pattern and returns false.
     */
    public boolean setPattern(String value) {
        if (value != null && value.length() > 0) {
            pattern = value;
            return true;
        }
        return false;
    }

    /**
     * ".." is removed first so it is not sorted among real entries, then put back at index 0 when
     * canGoUp allows it.
     */
    public void reloadList(int sortType) {
        if (items == null) {
            Logger.error(tag, "mUIList is null");
            return;
        }
        removeItemByName("..");
        sortWith(items, sortType, true);
        if (canGoUp()) {
            ArchiveEntry spec = new ArchiveEntry("..", 0, 0, "");
            items.add(0, spec);
        }
    }

    protected void setNewFolderStep(int value) {
        newFolderStep = value;
        Logger.debug(tag, "newfolder step:" + newFolderStep);
    }

    /**
     * Duplicates are kept; removeFromHistory removes only the first equal entry.
     */
    public void addHistory(String path) {
        if (path == null || path.length() <= 0) {
            return;
        }
        pathHistory.add(path);
    }

    public void setUiCallback(MessageHandler callback) {
        uiCallback = callback;
    }

    public boolean canGoUp() {
        return !isAtRoot();
    }

    public void setOpListener(OperationListener2 opListener) {
        this.session = opListener;
    }

    /**
     * Acts only for dialog style 2; the lock is notified before stopping the transfer so a waiting
     * thread is not left blocked, and request.option is not written.
     */
    public void onCancel(DialogInterface dialog) {
        Logger.debug(tag, "onCancel");
        if (ContextProvider.getDialogStyle() == 2) {
            Logger.debug(tag, "press back key!!");

            RemoteExplorerManager manager = RemoteExplorerManager.getInstance();
            if (lock != null) {
                synchronized (lock) {
                    lock.notify();
                }
            }
            manager.stopTransfer();
        }
    }

    public void resetFlags() {
        flags = 0;
    }

    /** Forgets the selection of a transfer whose channel has closed. */
    public void reset() {
        selection.reset();
    }

    /**
     * Uses findItem, so with repeated names the last match decides.
     */
    public boolean isFolder(String name) {
        ArchiveEntry item = findItem(name);
        return item != null && item.isDirectory;
    }

    public void setLock(Object obj) {
        lock = obj;
    }

    public void setDisplayMode(int value) {
        displayMode = value;
    }

    public String getStartPath() {
        return startPath;
    }

    /**
     * Called from handler with the remote entry as ori and the local one as dest. The checkbox
     * starts from the manager's apply-all state, back-press goes to onCancel, and request travels
     * as dialog data to onDialogResult.
     */
    public void askOverwrite(CheckLinkRequest request, FileEntry ori, FileEntry dest) {
        if (ori == null || dest == null) {
            return;
        }

        String title = DialogUtil.getString(R.string.re_transfer_name);
        long from = DialogUtil.toMillis(ori.modifiedTime);
        long to = DialogUtil.toMillis(dest.modifiedTime);

        String oriDate = String.format("%s(%s)", formatDate("yyyy-MM-dd", from), ByteFormatter.formatBytes(ori.getSize()));
        String destDate = String.format("%s(%s)", formatDate("yyyy-MM-dd", to), ByteFormatter.formatBytes(dest.getSize()));
        String desc = String.format(DialogUtil.getString(R.string.re_transfer_overwrite_file), dest.getName(), oriDate, destDate);

        ContextProvider.setChecked(RemoteExplorerManager.getInstance().isApplyAll());
        ContextProvider.setCancelListener(this);
        ContextProvider.setDismissListener(null);
        // 6013: overwrite confirmation, answered in onDialogResult
        ContextProvider.showDialog(
                ContextProvider.createCustomDialog(R.layout.re_layout_custombox2, 2, title, desc, 11),
                6013, this, request);
    }

    /**
     * Returns the name of the first entry whose isHidden is set, or "" when none is.
     */
    public String getFirstMarkedName(ArrayList<ArchiveEntry> list) {
        String name = "";
        if (list != null && list.size() > 0) {
            Iterator<ArchiveEntry> iterator = list.iterator();
            while (iterator.hasNext()) {
                ArchiveEntry entry = iterator.next();
                if (entry != null && entry.isHidden) {
                    return entry.name;
                }
            }
        }
        return name;
    }

    /**
     * Counts entries with isHidden set; with none, one stays null and showProperties shows
     * nothing, with one its properties are shown, and more go to checkSelection.
     */
    protected void showSelection(ArrayList<ArchiveEntry> info) {
        if (info != null && info.size() > 0) {
            ArchiveEntry one = null;
            int count = 0;
            for (ArchiveEntry en : info) {
                if (en != null && en.isHidden) {
                    ++count;
                    one = en;
                }
            }
            if (count <= 1) {
                showProperties(one);
            } else {
                checkSelection(info);
            }
        }
    }

    /**
     * Results other than 1 and 0 change nothing and notify no one.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Object data) {
        if (requestCode == 6013) {
            RemoteExplorerManager manager = RemoteExplorerManager.getInstance();
            Logger.error(tag, "remote overwrite dialog");
            if (ContextProvider.getResult() == 1) {
                boolean apply = ContextProvider.isChecked();
                manager.setApplyFlags(apply, 2, 1);
                if (data != null) {
                    CheckLinkRequest request = (CheckLinkRequest) data;
                    // & binds tighter than |, so unchecked means (option & ~2) | 1. Option 1
                    // checked gives (1 | 2) & ~1 = 2, and option 2 unchecked gives (2 & ~2) | 1 =
                    // 1.
                    request.option = ContextProvider.isChecked() ? (request.option | 2) & (~1)
                            : request.option & (~2) | 1;
                }
                // Notify only after request.option is written, so the woken thread reads the answer.
                if (lock != null) {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            } else if (ContextProvider.getResult() == 0) {
                boolean apply = ContextProvider.isChecked();
                // Both answers rewrite request.option the same way. Only the setApplyFlags arguments
                // are swapped, (2, 1) versus (1, 2).
                manager.setApplyFlags(apply, 1, 2);
                if (data != null) {
                    CheckLinkRequest request = (CheckLinkRequest) data;
                    request.option = ContextProvider.isChecked() ? (request.option | 2) & (~1)
                            : request.option & (~2) | 1;
                }
                if (lock != null) {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            }
        }
    }

    /**
     * A null or empty format falls back to "yyyy-MM-dd HH:mm:ss"; a new SimpleDateFormat is built
     * each call with the default locale and time zone.
     */
    public String formatDate(String format, long time) {
        String fm = (format == null || format.length() <= 0) ? "yyyy-MM-dd HH:mm:ss" : format;
        SimpleDateFormat sdf = new SimpleDateFormat(fm);
        return sdf.format(new Date(time));
    }

    /**
     * timeout is in milliseconds, checked every 200 ms, and ends early when resetWaitingAsync
     * clears waiting. A timeout of 1000 allows 5 sleeps, and 0 or less still sleeps once. The caller
     * sets waiting before it sends the list the screen answers, so an answer that comes before this
     * wait starts still ends it.
     */
    public void waitWhileBusy(int timeout) {
        int loop = 0;
        while (waiting) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt skips the count, so interrupted sleeps do not bring the timeout
                // closer.
                continue;
            }
            ++loop;
            if (loop * 200 >= timeout) {
                Logger.debug(tag, "wait timeout..");
                waiting = false;
            }
        }
    }

    /**
     * Counts entries with isHidden set: none gives "", one gives the single-delete text with its
     * name, and more give the multi-delete text with the count.
     */
    protected String buildDeleteMessage(ArrayList<ArchiveEntry> info) {
        if (info == null) {
            return "";
        }
        int count = 0;
        ArchiveEntry one = null;
        for (ArchiveEntry en : info) {
            if (en == null) {
                continue;
            }
            if (en.isHidden) {
                ++count;
                one = en;
            }
        }
        String post = "";
        if (count <= 0) {
            return "";
        } else if (count <= 1) {
            post = String.format(DialogUtil.getString(R.string.re_single_delete), (one != null) ? one.name : post);
        } else {
            post = String.format(DialogUtil.getString(R.string.re_multi_delete), count);
        }
        return post;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public boolean isWorking() {
        return working;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Sums file lengths recursively; anything that is not a file is descended into, and a
     * directory whose listFiles returns null adds 0.
     */
    public long computeSize(File dir) {
        long size = 0L;
        if (dir == null) {
            return 0L;
        }

        File[] fileList = dir.listFiles();
        if (fileList == null) {
            return 0L;
        }
        for (File f : fileList) {
            if (f.isFile()) {
                Logger.debug(tag, f.getName() + " " + f.length());
                size += f.length();
            } else {
                size += computeSize(f);
            }
        }
        return size;
    }

    /**
     * Inner class so compare can read the outer foldersFirst field.
     */
    protected class FileComparator implements Comparator<ArchiveEntry> {
        private int mode;

        public FileComparator() {
            mode = ExplorerBase.this.SORT_NAME;
        }

        public FileComparator(int mode) {
            setMode(mode);
        }

        /**
         * Name order is case-insensitive through toLowerCase; size and modification time sort
         * ascending. Any other mode returns 0, and Arrays.sort on objects is stable, so the order
         * is kept.
         */
        private int compareByMode(int curMode, ArchiveEntry f1, ArchiveEntry f2) {
            int rt = 0;
            switch (curMode) {
            case SORT_NAME:
                rt = f1.name.toLowerCase().compareTo(f2.name.toLowerCase());
                break;
            case SORT_TYPE:
                if (f1.getSize() < f2.getSize()) {
                    rt = -1;
                } else if (f1.getSize() == f2.getSize()) {
                    rt = 0;
                } else {
                    rt = 1;
                }
                break;
            // by modification time
            case 4:
                if (f1.modified < f2.modified) {
                    rt = -1;
                } else if (f1.modified == f2.modified) {
                    rt = 0;
                } else {
                    rt = 1;
                }
                break;
            }
            return rt;
        }

        /**
         * The flag is masked off first; SORT_NAME and SORT_TYPE both order by name here, and 4
         * orders by modification time.
         */
        private int compareAltOrder(int curMode, ArchiveEntry f1, ArchiveEntry f2) {
            int rt = 0;
            switch (curMode & (~FLAG_FOLDERS_FIRST)) {
            case SORT_NAME:
            case SORT_TYPE:
                rt = f1.name.toLowerCase().compareTo(f2.name.toLowerCase());
                break;
            // by modification time
            case 4: {
                if (f1.modified < f2.modified) {
                    rt = -1;
                } else if (f1.modified == f2.modified) {
                    rt = 0;
                } else {
                    rt = 1;
                }
                break;
            }
            }
            return rt;
        }

        /**
         * When foldersFirst is false the flag is removed, so compareByMode is used even for a
         * flagged mode.
         */
        public int compare(ArchiveEntry f1, ArchiveEntry f2) {
            int curMode = mode;
            if (!foldersFirst) {
                curMode = mode & (~FLAG_FOLDERS_FIRST);
            }

            boolean isAlterOrder = (curMode & FLAG_FOLDERS_FIRST) == FLAG_FOLDERS_FIRST ? true : false;
            int rt = 0;
            try {
                rt = isAlterOrder ? compareAltOrder(curMode, f1, f2) : compareByMode(curMode, f1, f2);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a null name, gives -100, which orders f1 before f2.
                rt = -100;
            }
            return rt;
        }

        public void setMode(int sortType) {
            mode = sortType;
        }
    }

}
