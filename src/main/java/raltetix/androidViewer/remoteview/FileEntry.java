package raltetix.androidViewer.remoteview;

/**
 * A file the agent shares: its name and its path on the remote computer.
 */
public class FileEntry {
    public String fileName;
    public String filePath;
}
