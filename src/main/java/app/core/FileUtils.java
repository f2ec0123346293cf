package app.core;

import java.io.File;
import java.io.IOException;

/**
 * Class containing util methods for files.
 */
public class FileUtils {
    private FileUtils() {
    }

    /**
     * Create a file with its parent directory.
     *
     * @param file file
     * @throws IOException if cannot create file/directory.
     */
    public static File createFileWithParents(final File file) throws IOException {
        // An existing path is returned unchanged, even if it is a directory.
        if (file.exists()) {
            return file;
        }

        // The path must have a parent component. For a bare name getParent() is null, and new
        // File(null) throws NullPointerException.
        final File parent = new File(file.getParent());

        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create directories :: path = " + file.getParent());
        }

        // False also when another process creates the file between the exists check and this call.
        if (!file.createNewFile()) {
            throw new IOException("Cannot create file :: path = " + file.getPath());
        }

        return file;
    }

    public static File createFile(final String path) throws IOException {
        return createFileWithParents(new File(path));
    }
}
