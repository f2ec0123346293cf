package decorder.model;

import app.core.DataBuffer;
import control.Converter;

/**
 * The viewer's capture request (command 217, type 4): the region and codec FourCC, then which
 * settings apply (mask bits: 1 frame rate, 2 encode mode, 8 colour depth, 0x20 resize) and their
 * values. Every number is a little-endian int; 80 bytes in all.
 */
public class CaptureOption implements DataBuffer {
    public static class Header {
        public RemoteRect region = new RemoteRect();
        public long flags;
        public long codec;
        public long reserved;
    }

    public static class Point {
        public int x;
        public int y;
    }

    public static class Resize {
        public final Point origin = new Point();
        public final Point extent = new Point();
        public long width;
        public long height;
    }

    public static class Settings {
        public long mask;
        public int frameRate;
        public int encodeMode;
        public int colorDepth;
        public int compressLevel;
        public int quality;
        public int sharpness;
        public final Resize resize = new Resize();
    }

    public final Header header = new Header();
    public final Settings settings = new Settings();

    @Override
    public int size() {
        return 80;
    }

    @Override
    public void save(byte[] data, int offset) {
        header.region.save(data, offset);
        int[] v = new int[16];
        for (int i = 0; i < v.length; i++) {
            v[i] = Converter.readIntLittleEndian(data, offset + 16 + i * 4);
        }
        header.flags = v[0] & 0xFFFFFFFFL;
        header.codec = v[1] & 0xFFFFFFFFL;
        header.reserved = v[2] & 0xFFFFFFFFL;
        settings.mask = v[3] & 0xFFFFFFFFL;
        settings.frameRate = v[4];
        settings.encodeMode = v[5];
        settings.colorDepth = v[6];
        settings.compressLevel = v[7];
        settings.quality = v[8];
        settings.sharpness = v[9];
        settings.resize.origin.x = v[10];
        settings.resize.origin.y = v[11];
        settings.resize.extent.x = v[12];
        settings.resize.extent.y = v[13];
        settings.resize.width = v[14] & 0xFFFFFFFFL;
        settings.resize.height = v[15] & 0xFFFFFFFFL;
    }

    @Override
    public void save2(byte[] data, int offset, int position, int length) {
        save(data, offset);
    }

    @Override
    public void push(byte[] array, int offset) {
        header.region.push(array, offset);
        long[] v = {header.flags, header.codec, header.reserved, settings.mask, settings.frameRate,
                settings.encodeMode, settings.colorDepth, settings.compressLevel, settings.quality,
                settings.sharpness, settings.resize.origin.x, settings.resize.origin.y, settings.resize.extent.x,
                settings.resize.extent.y, settings.resize.width, settings.resize.height};
        for (int i = 0; i < v.length; i++) {
            System.arraycopy(Converter.getBytesFromIntLE((int) v[i]), 0, array, offset + 16 + i * 4, 4);
        }
    }
}
