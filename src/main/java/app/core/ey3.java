package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;

public class ey3 {
    protected int a; // The location of the table instance.
    protected ByteBuffer b;
    private int c; // start of the vtable
    private int d; // length of the vtable
    ac4 e = ac4.d();

    /**
     * The identifier sits 4 bytes after the position, past the root offset. Any identifier length
     * other than 4 throws AssertionError.
     */
    protected static boolean a(ByteBuffer bb, String ident) {
        if (ident.length() != 4)
            throw new AssertionError("FlatBuffers: file identifier must be length 4");
        for (int i = 0; i < 4; i++) {
            if (ident.charAt(i) != (char) bb.get(bb.position() + 4 + i)) return false;
        }
        return true;
    }
    // Look up a field in the vtable, return an offset into the object, or 0 if the field is not
    // present.
    protected int d(int field) {
        // field is a byte offset into the vtable (4 for the first field). If field is at or past
        // the vtable length, the field is absent and 0 is returned.
        return field < d ? b.getShort(c + field) : 0;
    }
    // Absolute position of a field of the table stored at the given distance from the buffer end.
    protected static int e(int field, int tableFromEnd, ByteBuffer bb) {
        int table = bb.capacity() - tableFromEnd;
        return bb.getShort(field + table - bb.getInt(table)) + table;
    }
    /**
     * Compares two length-prefixed strings through their stored offsets. Bytes compare as signed,
     * so 0x80 and above sort before ASCII. A prefix sorts first: "ab" < "abc".
     */
    protected static int p(int offset_1, int offset_2, ByteBuffer bb) {
        offset_1 += bb.getInt(offset_1);
        offset_2 += bb.getInt(offset_2);
        int len_1 = bb.getInt(offset_1);
        int len_2 = bb.getInt(offset_2);
        int startPos_1 = offset_1 + 4;
        int startPos_2 = offset_2 + 4;
        int len = Math.min(len_1, len_2);
        for(int i = 0; i < len; i++) {
            byte b1 = bb.get(i + startPos_1);
            byte b2 = bb.get(i + startPos_2);
            if (b1 != b2)
                return b1-b2;
        }
        return len_1-len_2;
    }
    /**
     * Same ordering as p(), but compares against raw key bytes.
     */
    protected static int q(int offset_1, byte[] key, ByteBuffer bb) {
        offset_1 += bb.getInt(offset_1);
        int len_1 = bb.getInt(offset_1);
        int len_2 = key.length;
        int startPos_1 = offset_1 + 4;
        int len = Math.min(len_1, len_2);
        for(int i = 0; i < len; i++) {
            byte b = bb.get(i + startPos_1);
            if (b != key[i])
                return b-key[i];
        }
        return len_1-len_2;
    }
    // Follow the relative offset stored at the given position.
    protected int b(int offset) {
        return offset + b.getInt(offset);
    }
    /**
     * Sorts offsets in place by s(). s() returns 0 here and Arrays.sort on objects is stable, so
     * the order stays unchanged unless s() is overridden.
     */
    protected void t(final int[] offsets, final ByteBuffer bb) {
        Integer[] off = new Integer[offsets.length];
        for (int i = 0; i < offsets.length; ++i) {
            off[i] = offsets[i];
        }
        Arrays.sort(off, new Comparator<Integer>() {
            public int compare(Integer o1, Integer o2) {
                return s(o1, o2, bb);
            }
        });
        for (int i = 0; i < offsets.length; ++i) {
            offsets[i] = off[i];
        }
    }
    protected int s(Integer o1, Integer o2, ByteBuffer bb) {
        return 0;
    }
    /**
     * Detaches from the buffer; d() then returns 0 for every field.
     */
    public void f() {
        g(0, null);
    }
    protected void g(int _i, ByteBuffer _bb) {
        b = _bb;
        d = 0;
        if (b != null) {
            a = _i;
            // The vtable is found by subtracting the signed offset stored at the table start. Its
            // first short is its length in bytes.
            c = a - b.getInt(a);
            d = b.getShort(c);
        } else {
            a = 0;
            c = 0;
        }
    }

    protected String h(int offset) {
        return i(offset, b, e);
    }
    protected ey3 j(ey3 table, int i) {
        return k(table, i, this.b);
    }
    /**
     * Repositions and returns the same table object it was given.
     */
    protected static ey3 k(ey3 table, int _i, ByteBuffer _bb) {
        table.g(c(_i, _bb), _bb);
        return table;
    }
    /**
     * The string is a 4-byte length followed by that many bytes, found through the offset stored
     * at i.
     */
    protected static String i(int i, ByteBuffer bb, ac4 utf8) {
        i += bb.getInt(i);
        return utf8.a(bb, i + 4, bb.getInt(i));
    }
    protected static int c(int i, ByteBuffer bb) {
        return i + bb.getInt(i);
    }
    // Get the absolute position of the first element of the vector referenced from the given
    // field offset of the table.
    protected int l(int vtableOffset) {
        // The +4 skips the length prefix. Example: table at 100, field 8, stored offset 20 gives
        // 8+100+20+4 = 132.
        return vtableOffset + a + b.getInt(a + vtableOffset) + 4;
    }
    // Get the length of a vector whose offset is stored at `vtableOffset` in the table.
    protected int o(int vtableOffset) {
        int vectorOffset = vtableOffset + a;
        vectorOffset += b.getInt(vectorOffset);
        return b.getInt(vectorOffset);
    }
    // Get a whole vector as a ByteBuffer.
    protected ByteBuffer m(int vectorOffset, int elementSize) {
        int o = d(vectorOffset);
        if (o == 0) {
            return null;
        }

        // duplicate() shares the content but has its own position and limit, and resets the byte
        // order to big-endian, so little-endian is set again.
        ByteBuffer bb = this.b.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int vectorstart = l(o);
        bb.position(vectorstart);
        bb.limit(vectorstart + o(o) * elementSize);
        return bb;
    }
    // Get a whole vector as a ByteBuffer, given a pre-allocated/static one.
    protected ByteBuffer n(ByteBuffer bbTo, int vectorOffset, int elementSize) {
        // bbTo must hold the same bytes as this table's buffer, because the positions below are
        // taken from it.
        final int o = d(vectorOffset);
        if (o == 0) {
          return null;
        }
        int vectorstart = l(o);
        bbTo.rewind();
        // Set the limit before the position; position() throws if the value is beyond the current
        // limit.
        bbTo.limit(vectorstart + o(o) * elementSize);
        bbTo.position(vectorstart);
        return bbTo;
    }
    public ByteBuffer r() {
        return b;
    }
}
