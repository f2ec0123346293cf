/*
 * Parses a byte array holding a root name and a list of named entries, all inside the constructor.
 * The layout is a little-endian 4-byte length followed by the root name bytes, then a 4-byte entry
 * count. Each entry then has a length-prefixed path and a length-prefixed data block. Every read
 * is guarded by checkRange, so short or inconsistent input fails with IllegalArgumentException and
 * no partly built reader is returned.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ArchiveReader {
    @NonNull
    private final ArrayList<ArchiveEntry> entries;
    @NonNull
    private final String rootName;

    public static final class ArchiveEntry {
        /**
         * Stays -1 until setIndex is called; nothing in this class assigns it.
         */
        private int index = -1;
        @Nullable
        private final byte[] data;
        @NonNull
        private final String fileName;
        @NonNull
        private final String path;

        public ArchiveEntry(@NonNull String path2, @Nullable byte[] data2) {
            Intrinsics.checkNotNullParameter(path2, "path");
            this.path = path2;
            this.data = data2;
            // fileName is the substring starting one past the index StringSearch.lastIndexOf
            // reports for a backslash, so a result of -1 keeps the whole path.
            String substring = path2.substring(StringSearch.lastIndexOf(path2, "\\", 0, false, 6, (Object) null) + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            this.fileName = substring;
        }

        @Nullable
        public final byte[] getData() {
            return this.data;
        }

        public final int getIndex() {
            return this.index;
        }

        @NonNull
        public final String getFileName() {
            return this.fileName;
        }

        @NonNull
        public final String getPath() {
            return this.path;
        }

        public final void setIndex(int i) {
            this.index = i;
        }
    }

    public ArchiveReader(@NonNull byte[] bArr) {
        Intrinsics.checkNotNullParameter(bArr, "data");
        this.entries = new ArrayList<>();
        byte[] bArr2 = bArr;
        checkRange(bArr2, 0, 4);
        int i = ByteBuffer.wrap(bArr2, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        checkRange(bArr2, 4, i);
        this.rootName = new String(bArr, 4, i, Charsets.b);
        checkRange(bArr2, i + 4, 4);
        int i2 = ByteBuffer.wrap(bArr2, i + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        int i3 = i + 8;
        // A zero or negative count skips the loop, leaving entries empty.
        for (int entryNumber = 1; entryNumber <= i2; entryNumber++) {
            checkRange(bArr2, i3, 4);
            int i4 = ByteBuffer.wrap(bArr2, i3, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            int i5 = i3 + 4;
            checkRange(bArr2, i5, i4);
            String str = new String(bArr, i5, i4, Charsets.b);
            int i6 = i5 + i4;
            checkRange(bArr2, i6, 4);
            int i7 = ByteBuffer.wrap(bArr2, i6, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            i3 = i6 + 4;
            byte[] bArr3 = null;
            // A data length of zero or less stores null data and consumes no bytes, so the next
            // entry starts right after the length field.
            if (i7 > 0) {
                checkRange(bArr2, i3, i7);
                bArr3 = new byte[i7];
                System.arraycopy(bArr, i3, bArr3, 0, i7);
                i3 += i7;
            }
            this.entries.add(new ArchiveEntry(str, bArr3));
        }
    }

    private static void checkRange(byte[] data, int offset, int length) {
        // Compares against data.length - length instead of computing offset + length, which could
        // overflow; with 10 bytes, offset 8 and length 4, 8 > 6 rejects the read.
        if (offset < 0 || length < 0 || offset > data.length - length) {
            throw new IllegalArgumentException("Archive data is truncated or malformed");
        }
    }

    @NonNull
    public final String getRootName() {
        return this.rootName;
    }

    @NonNull
    public final ArrayList<ArchiveEntry> getEntries() {
        return this.entries;
    }
}
