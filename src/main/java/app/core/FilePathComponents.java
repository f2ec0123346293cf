/*
 * Value object that splits a path into a root File and a list of segment Files, with equality and
 * hash built from both. Copies go through copy, and copyWithDefaults picks each field from either
 * the existing object or a supplied value by mask bits. subPath rebuilds a File from a range of
 * segments joined with the platform separator, leaving the root out.
 */
package app.core;

import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class FilePathComponents {
    @NotNull
    private final List<File> segments;
    @NotNull
    private final File root;

    /**
     * The segments list is stored as given, not copied, so later changes to the caller's list show
     * up here and in equals and hashCode.
     */
    public FilePathComponents(@NotNull File root, @NotNull List<? extends File> segments) {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(segments, "segments");
        this.root = root;
        this.segments = (List<File>) segments;
    }

    /**
     * Bit 1 keeps the existing root and bit 2 keeps the existing segments. For example, mask 1
     * with a new list returns the old root with that list, and mask 3 returns a copy equal to
     * components. marker is never read.
     */
    public static FilePathComponents copyWithDefaults(FilePathComponents components, File root, List segments, int mask, Object marker) {
        return components.copy((mask & 1) != 0 ? components.root : root, (mask & 2) != 0 ? components.segments : segments);
    }

    @NotNull
    public final File getRoot() {
        return this.root;
    }

    @NotNull
    public final List<File> getSegments() {
        return this.segments;
    }

    @NotNull
    public final FilePathComponents copy(@NotNull File root, @NotNull List<? extends File> segments) {
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(segments, "segments");
        return new FilePathComponents(root, segments);
    }

    @NotNull
    public final File getRootDirectory() {
        return this.root;
    }

    @Override
    public boolean equals(@MayBeNull Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilePathComponents)) {
            return false;
        }
        FilePathComponents other = (FilePathComponents) o;
        if (!Intrinsics.areEqual(this.root, other.root)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.segments, other.segments)) {
            return false;
        }
        return true;
    }

    @NotNull
    public final String getRootPath() {
        String path = this.root.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "root.path");
        return path;
    }

    @NotNull
    public final List<File> getSegmentList() {
        return this.segments;
    }

    public final int segmentCount() {
        return this.segments.size();
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal objects always get equal
        // hashes.
        return (this.root.hashCode() * 31) + this.segments.hashCode();
    }

    public final boolean hasRootPath() {
        CharSequence path = this.root.getPath();
        Intrinsics.checkNotNullExpressionValue(path, "root.path");
        return path.length() > 0;
    }

    @NotNull
    public final File subPath(int startIndex, int endIndex) {
        // The valid range is 0 <= startIndex <= endIndex <= segmentCount, with the end exclusive.
        // With segments a, b, c, subPath(1, 3) gives b/c where the separator is a slash.
        if (startIndex < 0 || startIndex > endIndex || endIndex > segmentCount()) {
            throw new IllegalArgumentException();
        }
        List<File> list = this.segments.subList(startIndex, endIndex);
        String separator = File.separator;
        Intrinsics.checkNotNullExpressionValue(separator, "separator");
        return new File(CollectionsKt.joinToString(list, separator, null, null, 0, null, null, 62, null));
    }

    @Override
    @NotNull
    public String toString() {
        return "FilePathComponents(root=" + this.root + ", segments=" + this.segments + ")";
    }
}
