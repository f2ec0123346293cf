package app.core;

public class ByteReader implements DataBuffer {
    short first;
    short[] rest = new short[3];

    @Override
    public int size() {
        return 4;
    }

    @Override
    public void push(byte[] hash, int stride) {
    }

    // Reads the byte at stride and the following rest.length bytes as unsigned values.
    @Override
    public void save(byte[] hash, int stride) {
        // Masking with 255 turns a byte such as -1 into 255 instead of keeping the sign.
        this.first = (short) (hash[stride] & 255);
        // Needs four bytes from stride onward, otherwise an ArrayIndexOutOfBoundsException is
        // thrown.
        for (int i = 0; i < this.rest.length; i++) {
            this.rest[i] = (short) (hash[stride + 1 + i] & 255);
        }
    }

    @Override
    public void save2(byte[] hash, int stride, int row, int col) {
    }
}
