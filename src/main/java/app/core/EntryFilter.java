package app.core;

import java.io.File;
import java.io.FileFilter;

/**
 * The local explorer's listing filter: hidden files and folders are left out.
 */
public class EntryFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return !file.isHidden();
    }
}
