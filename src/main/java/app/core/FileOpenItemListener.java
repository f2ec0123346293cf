/*
 * Handles taps on an explorer list. A directory entry, or a ".." entry, makes the active explorer
 * open a new path. Any other entry goes to openFile, which builds a VIEW intent for a local file
 * and picks a MIME type from its lower-cased extension. Both methods read state from the
 * RemoteExplorerManager singleton, so whether a file can be opened depends on its remote-mode flag
 * at the moment of the tap. Unknown extensions, missing files and failed activity launches end
 * quietly, at most with a log line or a stack trace.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileOpenItemListener implements AdapterView.OnItemClickListener {
    protected final String tag = "REExplorerListViewEventListener";
    protected Context context;
    protected Handler handler;

    public FileOpenItemListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Returns the lower-cased text after the last dot, or an empty string, never null. "Movie.MP4"
     * gives "mp4", while "README", ".nomedia" (dot at index 0) and "file." all give "".
     */
    private String getFileExtension(String str) {
        if (str != null && str.length() > 0) {
            int lastIndexOf = str.lastIndexOf(".");
            if (lastIndexOf <= 0) {
                return "";
            }
            String substring = str.substring(lastIndexOf + 1);
            if (substring != null && substring.length() > 0) {
                return substring.toLowerCase();
            }
        }
        return "";
    }

    /**
     * Does nothing without a context, for a null entry, a directory or a symlink, in remote mode,
     * or when the name has no extension. Every branch of the switch below returns.
     */
    protected void openFile(ArchiveEntry archiveEntry) {
        Uri uri;
        if (this.context == null) {
            return;
        }
        if (archiveEntry != null && !archiveEntry.isDirectory && !archiveEntry.isSymlink) {
            RemoteExplorerManager manager = RemoteExplorerManager.getInstance();
            if (manager.isRemoteMode()) {
                Logger.w("REExplorerListViewEventListener", "file execution is ONLY avaliable in local explorer");
                return;
            }
            String fileExtension = getFileExtension(archiveEntry.name);
            if (fileExtension.length() > 0) {
                // The file is located under the active explorer's current path, joined with a
                // plain slash.
                String str = manager.getActiveExplorer().getCurrentPath() + "/" + archiveEntry.name;
                File file = new File(str);
                if (Build.VERSION.SDK_INT >= 24) {
                    Context context2 = this.context;
                    uri = FileProvider.getUriForFile(context2, context2.getPackageName() + ".fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                // The existence check runs after the URI is built, so a missing file still ends
                // here, with a debug log, before any intent is sent.
                if (!file.exists()) {
                    Logger.d("REExplorerListViewEventListener", "file didn't find(" + str + ")");
                    return;
                }
                Logger.d("REExplorerListViewEventListener", "file executed name:" + str);
                Logger.d("REExplorerListViewEventListener", "file executed uri:" + uri.toString());
                Intent intent = new Intent();
                intent.addFlags(268435456);
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(3);
                String str2 = "Sorry, couldn't find a HTML viewer";
                // The extension selects the MIME type. fileExtension is never null here, so the
                // string switch cannot throw, and any extension not listed falls to default and
                // nothing opens.
                switch (fileExtension) {
                    case "mpg":
                    case "mpeg":
                    case "m4v":
                    case "mp4":
                    case "mov":
                        intent.setDataAndType(uri, "video/*");
                        try {
                            this.context.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }
                    case "dot":
                    case "doc":
                    case "xls":
                    case "ppt":
                    case "docx":
                    case "pptx":
                    case "xlsx":
                    case "text":
                    case "log":
                    case "hwp":
                    case "txt":
                    case "gul":
                        intent.setDataAndType(uri, "text/plain");
                        try {
                            this.context.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e2) {
                            intent.setDataAndType(uri, "text/*");
                            try {
                                this.context.startActivity(intent);
                            } catch (ActivityNotFoundException e9) {
                                e9.printStackTrace();
                            }
                            return;
                        }
                    case "asf":
                    case "avi":
                    case "wmv":
                    case "flv":
                    case "asx":
                    case "rm":
                        intent.setDataAndType(uri, "video/*");
                        try {
                            this.context.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e3) {
                            e3.printStackTrace();
                            return;
                        }
                    case "html":
                    case "htm":
                    case "xml":
                        // Web pages and XML go out as text/html. A failed launch logs the
                        // HTML-viewer message held in str2.
                        intent.setDataAndType(uri, "text/html");
                        try {
                            this.context.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e4) {
                            Logger.d("REExplorerListViewEventListener", str2);
                            return;
                        }
                    case "jpg":
                    case "bmp":
                    case "gif":
                    case "png":
                    case "jpeg":
                        intent.setDataAndType(uri, "image/*");
                        try {
                            this.context.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e5) {
                            e5.printStackTrace();
                            return;
                        }
                    case "mp3":
                    case "wav":
                    case "ogg":
                    case "wma":
                    case "au":
                    case "mid":
                        intent.setDataAndType(uri, "audio/*");
                        try {
                            this.context.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e6) {
                            e6.printStackTrace();
                            return;
                        }
                    case "pdf":
                        intent.setDataAndType(uri, "application/pdf");
                        try {
                            this.context.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e7) {
                            // str2 is reassigned so that the log line names the PDF viewer instead
                            // of the HTML one.
                            str2 = "Sorry, couldn't find a pdf viewer";
                            Logger.d("REExplorerListViewEventListener", str2);
                            return;
                        }
                    case "apk":
                        // APK files get the package-archive MIME type. A missing handler only
                        // prints the stack trace.
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        try {
                            this.context.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e8) {
                            e8.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // In remote mode the remote explorer's root path is used as is. Locally a separator is
        // appended to the root, so an entry name can be joined straight onto it.
        RemoteExplorerManager manager = RemoteExplorerManager.getInstance();
        ExplorerBase explorer;
        String rootPath;
        if (manager.isRemoteMode()) {
            explorer = manager.getRemoteExplorer();
            rootPath = explorer.getRootPath();
        } else {
            explorer = manager.getLocalExplorer();
            rootPath = explorer.getRootPath() + File.separator;
        }
        // The current path always gets a trailing separator, so a name can be appended directly.
        String str = explorer.getCurrentPath() + File.separator;
        ExplorerListAdapter explorerListAdapter = (ExplorerListAdapter) adapterView.getAdapter();
        ArchiveEntry archiveEntry = (ArchiveEntry) explorerListAdapter.getItem(i);
        String str2;
        // A directory opens under the current path unless the explorer is at its root or the name
        // is itself a remote path, in which case the root prefix is used. Example: local root
        // /sdcard, current path /sdcard/DCIM and entry Camera give /sdcard/DCIM/Camera.
        if (archiveEntry != null && archiveEntry.isDirectory) {
            str2 = String.format("%s%s", !explorer.isAtRoot() && !explorer.isRemotePath(archiveEntry.name) ? str : rootPath, archiveEntry.name);
        } else {
            // A ".." entry not flagged as a directory navigates to the explorer's parent path.
            // Every other non-directory entry goes to openFile, and no navigation follows.
            if (!"..".equals(archiveEntry.name)) {
                openFile(archiveEntry);
                return;
            }
            str2 = explorer.getParentPath();
        }
        // The adapter's thumbnail loader is stopped before the explorer switches to the new path.
        explorerListAdapter.stopThumbnailLoader();
        explorer.openPath(str2, true);
    }
}
