/*
 * Holds a named list of byte-array fingerprints in serialized form, and that form alone defines
 * equals and hashCode. create sorts the given list, serializes it, and keeps copies of the entries
 * as already-parsed fields. fromBytes only stores the bytes, and parsing waits until a getter
 * calls ensureParsed, which reads the same layout back into name and fingerprints. Getters and
 * toBytes hand out copies.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class FingerprintList {
    @NeverNull
    private final byte[] bytes;
    @MaybeNull
    private List<byte[]> fingerprints;
    @MaybeNull
    private String name;

    private FingerprintList(@NeverNull byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Orders arrays as signed bytes, lexicographically, with the shorter array first when one is a
     * prefix of the other and null before everything. For example, {1,2} vs {1,2,0} gives -1, and
     * 0x80 (-128) sorts before 0x01.
     */
    private static int compareBytes(byte[] bytes, byte[] bytes2) {
        if (bytes == bytes2) {
            return 0;
        }
        if (bytes == null) {
            return -1;
        }
        if (bytes2 == null) {
            return 1;
        }
        for (int i = 0; i < Math.min(bytes.length, bytes2.length); i++) {
            byte b = bytes[i];
            byte b2 = bytes2[i];
            if (b != b2) {
                // Both values are in -128..127, so the difference fits in an int.
                return b - b2;
            }
        }
        if (bytes.length != bytes2.length) {
            return bytes.length - bytes2.length;
        }
        return 0;
    }

    @NeverNull
    static FingerprintList create(String name, List<byte[]> value) throws IOException {
        // Serializing first means the bytes and the stored fields come from the same sorted list.
        return new FingerprintList(serialize(name, value), name, value);
    }

    // Layout: UTF name, fingerprint count, then each fingerprint as length + bytes (sorted).
    @NeverNull
    private static byte[] serialize(@NeverNull String name, @NeverNull List<byte[]> fingerprints) throws IOException {
        // Sorts the caller's list in place; because of the sort, the bytes, and so equals and
        // hashCode, do not depend on input order.
        Collections.sort(fingerprints, (a, b) -> compareBytes(a, b));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // writeUTF writes modified UTF-8 with a two-byte length, so a name over 65535 encoded
        // bytes throws UTFDataFormatException.
        dos.writeUTF(name);

        dos.writeInt(fingerprints.size());

        for (byte[] fingerprint : fingerprints) {
            dos.writeInt(fingerprint.length);
            dos.write(fingerprint);
        }

        dos.flush();

        return baos.toByteArray();
    }

    @NeverNull
    static FingerprintList fromBytes(@NeverNull byte[] bytes) {
        // The bytes are neither copied nor checked; malformed data only fails later, when a getter
        // parses it.
        return new FingerprintList(bytes);
    }

    private void ensureParsed() throws IOException {
        // A non-null name marks the fields as filled; objects made by create start that way and
        // never parse.
        if (this.name != null) {
            return;
        }

        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(this.bytes));

        this.name = dataInputStream.readUTF();
        final int size = dataInputStream.readInt();

        // size comes straight from the data; a negative value makes the ArrayList constructor
        // throw IllegalArgumentException.
        this.fingerprints = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            final int length = dataInputStream.readInt();
            final byte[] bytes = new byte[length];

            // At the end of the data, read returns fewer bytes than asked, or -1. A short count is
            // reported as IllegalStateException rather than retried.
            final int bytesRead = dataInputStream.read(bytes);

            if (bytesRead != length) {
                throw new IllegalStateException("Could not read fingerprint");
            }

            this.fingerprints.add(bytes);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Only the serialized bytes are compared, so two lists are equal only when name, order and
        // contents give identical bytes.
        return obj != null && getClass() == obj.getClass() && Arrays.equals(this.bytes, ((FingerprintList) obj).bytes);
    }

    @NeverNull
    public byte[] getFingerprint(final int i) throws IOException {
        ensureParsed();

        if (fingerprints == null) {
            throw new IllegalStateException();
        }

        // Returns a copy so callers cannot change the stored entry; an i out of range throws
        // IndexOutOfBoundsException.
        return Arrays.copyOf(fingerprints.get(i), fingerprints.get(i).length);
    }

    public int getCount() throws IOException {
        ensureParsed();

        if (fingerprints == null) {
            throw new IllegalStateException();
        }

        return fingerprints.size();
    }

    @NeverNull
    public String getName() throws IOException {
        ensureParsed();

        if (name == null) {
            throw new IllegalStateException();
        }

        return name;
    }

    @Override
    public int hashCode() {
        // Hashes the same bytes that equals compares, keeping the two consistent.
        return Arrays.hashCode(bytes);
    }

    @NeverNull
    public byte[] toBytes() {
        return Arrays.copyOf(this.bytes, this.bytes.length);
    }

    /**
     * Copies each fingerprint so later changes to the caller's arrays leave this object as it was;
     * bytes was already built from those arrays.
     */
    private FingerprintList(@NeverNull byte[] bytes, @NeverNull String name, @NeverNull List<byte[]> fingerprints) {
        this.bytes = bytes;
        this.name = name;
        this.fingerprints = new ArrayList<>(fingerprints.size());

        for (final byte[] fingerprint : fingerprints) {
            this.fingerprints.add(Arrays.copyOf(fingerprint, fingerprint.length));
        }
    }
}
