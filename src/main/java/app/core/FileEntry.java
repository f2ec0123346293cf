package app.core;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One file as the explorer's transfer channel describes it (a Windows find-data record), little-endian:
 * [attributes:4][modified FILETIME:8][size high:4][size low:4][name:260][alternate name:14]. Names are in
 * the agent's code page. Attribute 0x10 marks a folder.
 */
public class FileEntry implements DataBuffer {
    public int attributes;
    public long modifiedTime;
    public long sizeHigh;
    public long sizeLow;
    public byte[] name = new byte[260];
    public byte[] altName = new byte[14];

    public boolean isDirectory() {
        return (attributes & 0x10) == 0x10;
    }

    public String getName() {
        return DialogUtil.decode(name, HostInfo.getEncoding());
    }

    public String getAltName() {
        return DialogUtil.decode(altName, HostInfo.getEncoding());
    }

    public long getSize() {
        return sizeHigh << 32 | sizeLow;
    }

    /** Fills the record from a local file or folder. */
    public void readFrom(File file) {
        attributes = file.isDirectory() ? 0x10 : 0x80;
        modifiedTime = (file.lastModified() + 11644473600000L) * 10000L;
        long size = file.isDirectory() ? 0 : file.length();
        sizeHigh = size >>> 32;
        sizeLow = size & 0xFFFFFFFFL;
        name = new byte[260];
        byte[] b = DialogUtil.encode(file.getName(), HostInfo.getEncoding());
        System.arraycopy(b, 0, name, 0, Math.min(b.length, 259));
    }

    public void copyFrom(FileEntry other) {
        attributes = other.attributes;
        modifiedTime = other.modifiedTime;
        sizeHigh = other.sizeHigh;
        sizeLow = other.sizeLow;
        name = other.name.clone();
        altName = other.altName.clone();
    }

    @Override
    public int size() {
        return 294;
    }

    @Override
    public void save(byte[] data, int offset) {
        ByteBuffer b = ByteBuffer.wrap(data, offset, size()).order(ByteOrder.LITTLE_ENDIAN);
        attributes = b.getInt();
        modifiedTime = b.getLong();
        sizeHigh = b.getInt() & 0xFFFFFFFFL;
        sizeLow = b.getInt() & 0xFFFFFFFFL;
        b.get(name);
        b.get(altName);
    }

    @Override
    public void save2(byte[] data, int offset, int position, int length) {
        save(data, offset);
    }

    @Override
    public void push(byte[] array, int offset) {
        ByteBuffer.wrap(array, offset, size()).order(ByteOrder.LITTLE_ENDIAN).putInt(attributes)
                .putLong(modifiedTime).putInt((int) sizeHigh).putInt((int) sizeLow).put(name).put(altName);
    }
}
