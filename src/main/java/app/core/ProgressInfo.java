package app.core;

/**
 * Progress of the transfer channel (event 3): the bytes just moved (-1 for a file that ended short) and
 * the file's folder and source path as its header carries them.
 */
public class ProgressInfo {
    public long size;
    public byte[] pathData = new byte[260];
    public byte[] targetData = new byte[260];
}
