package app.core;

/**
 * Reads one line of the file list the agent answers a download request with: "name;size;sub path;full
 * path". The sub path is the folder below the selected one the file lies in ("" for a selected file);
 * an empty folder comes as the name "$FOLDER$" with the folder as its sub path. The last line parsed is
 * kept (one parser, used by the command channel's thread).
 */
public class ListParser {
    private static String name = "";
    private static long size;
    private static String subPath = "";
    private static String fullPath = "";

    public static void parse(String line) {
        String[] parts = line.split(";", 4);
        name = parts[0];
        size = parts.length > 1 && parts[1].length() > 0 ? Long.parseLong(parts[1]) : 0;
        subPath = parts.length > 2 ? parts[2].replace('\\', '/') : "";
        fullPath = parts.length > 3 ? parts[3] : "";
    }

    public static String getName() {
        return name;
    }

    public static long getSize() {
        return size;
    }

    public static String getSubPath() {
        return subPath;
    }

    public static String getFullPath() {
        return fullPath;
    }
}
