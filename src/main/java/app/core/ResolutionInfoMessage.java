/*
 * Parses a resolution list message: one count byte, one selected-index byte, then five-byte
 * entries, each read by a ResolutionEntry. save fills the public fields, and size reports the
 * encoded length from them.
 */
package app.core;

public class ResolutionInfoMessage
        implements DataBuffer {

    public int count = 0;
    public int selectedIndex = 0;
    public ResolutionEntry[] mResolution = null;

    @Override
    public int size() {
        // Header only when there are no entries to measure
        if (count == 0) {
            return 1 + 1;
        }
        // Uses the first entry's size for every entry: three entries of five bytes give 2 + 15 =
        // 17.
        return 1 + 1 + count * mResolution[0].size();
    }

    @Override
    public void save(byte[] data, int offset) {
        byte[] countByte = new byte[1];
        byte[] flagByte = new byte[1];
        System.arraycopy(data, 0, countByte, 0, 1);
        // The byte is masked to 0..255 and ORed into count.
        count |= (countByte[0] & 0xFF);
        Logger2.debug(Integer.toBinaryString(count));
        System.arraycopy(data, 1, flagByte, 0, 1);
        // Taken as a signed byte, so values above 127 become negative.
        selectedIndex = flagByte[0];
        Logger2.debug("resolutionInfoMsg count : " + count);
        int tempOffset = 2;
        // Caps count at the whole five-byte entries that fit after the two header bytes: a 13-byte
        // array fits (13 - 2) / 5 = 2.
        int available = Math.max(0, (data.length - tempOffset) / 5);
        if (count > available) {
            count = available;
        }
        mResolution = new ResolutionEntry[count];

        for (int i = 0; i < count; i++) {
            mResolution[i] = new ResolutionEntry();
            mResolution[i].save(data, tempOffset);
            tempOffset += 5;
        }
    }

    @Override
    public void save2(byte[] data,int offset,int position,int length) {
    }

    @Override
    public void push(byte[] array, int offset) {
    }
}
