/*
 * Turns one semicolon-delimited record, given as a String or a byte array, into name, split 64-bit
 * value, timestamp and path fields. parseText and parseBytes also wrap those fields in an
 * ArchiveEntry. The argument constructors parse at once, while the parse methods first call reset,
 * then tokenize, then walk the tokens by position and build the entry from the fields. All results
 * live in mutable instance fields with no locking, so each parse overwrites what the previous one
 * left. Numeric tokens go through Long.parseLong, so a non-numeric value or timestamp makes the
 * call throw NumberFormatException.
 */
package app.core;

import java.util.ArrayList;

// Parses a ';'-separated record: name;packed 64-bit value;timestamp;path
public class RefTpParser {

    private final String tag = "REFtpParser";
    protected String name = "";
    protected String path = "";
    protected int highBits = 0;
    protected int lowBits = 0;
    protected boolean active = false;
    protected boolean cached = false;
    protected boolean failed = false;
    protected long timestamp = 0;
    protected String input = "";
    protected byte[] rawInput = null;

    public RefTpParser() {
    }

    public RefTpParser(String text) {
        this.input = text;
        buildFromString();
    }

    public RefTpParser(byte[] body) {
        this.input = "";
        this.rawInput = body;
        buildFromByte();
    }

    /**
     * reset runs before rawInput is assigned, so a record with fewer than four tokens does not
     * inherit fields from the previous record.
     */
    public ArchiveEntry parseBytes(byte[] text) {
        this.reset();
        this.rawInput = text;
        this.buildFromByte();
        return new ArchiveEntry(
                this.path,
                this.getCombinedBits(),
                this.timestamp,
                this.name
        );
    }

    public ArchiveEntry parseText(String text) {
        this.reset();
        this.input = text;
        this.buildFromString();
        return new ArchiveEntry(
                this.path,
                this.getCombinedBits(),
                this.timestamp,
                this.name
        );
    }

    public void reset() {
        name = "";
        path = "";
        highBits = 0;
        lowBits = 0;
        active = false;
        cached = false;
        failed = false;
        timestamp = 0;
        input = "";
    }

    public String getInput() {
        return input;
    }

    public int getLowBits() {
        return lowBits;
    }

    public int getHighBits() {
        return highBits;
    }

    public String getPath() {
        return path;
    }

    /**
     * Masking lowBits keeps its sign from filling the high half. With highBits 1 and lowBits -1
     * the result is 0x1FFFFFFFF (8589934591); without the mask the OR would produce -1.
     */
    public long getCombinedBits() {
        long bits = 0;
        bits |= ((long) highBits) << 32;
        bits |= lowBits & 0xFFFFFFFFL;
        return bits;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isFailed() {
        return failed;
    }

    private void buildFromByte() {
        // A null array leaves every field at its reset value, so parseBytes then builds an entry
        // from empty strings and zeros.
        if (this.rawInput == null) {
            return;
        }

        ArrayList<byte[]> list = new ArrayList<>();
        // 0x3B is the ASCII semicolon, the same separator that buildFromString passes as a String.
        ByteTokenizer br = new ByteTokenizer(this.rawInput, (byte) 0x3B);
        while (br.hasNext()) {
            byte[] tmp = br.next();
            list.add(tmp);
        }

        this.parseByteList(list);
        list.clear();
    }

    private void buildFromString() {
        // Empty text skips tokenizing, so the fields keep their reset values.
        if (this.input.length() <= 0) {
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        ByteFormatter.splitInto(this.input, ";", list);

        this.parseStringList(list);
        list.clear();
    }

    /**
     * Fields:
     * 0  = name
     * 1  = 64-bit value, split into high and low 32 bits
     * 2  = timestamp
     * 3  = path
     */
    private void parseByteList(ArrayList<byte[]> list) {
        if (list == null) {
            return;
        }

        int msize = list.size();
        // Positions beyond 3 match no branch and are ignored. A list shorter than four tokens
        // leaves the remaining fields unchanged.
        for (int i = 0; i < msize; i++) {
            byte[] workByte = null;
            String workString = null;

            if (i == 0) {
                workByte = list.get(0);
                workString = ByteFormatter.bytesToString(workByte, false);
                if (workString != null) {
                    this.name = workString;
                }
            } else if (i == 1) {
                workByte = list.get(1);
                workString = ByteFormatter.bytesToString(workByte, false);

                // The arithmetic shift keeps the sign in highBits and the int cast keeps the low
                // 32 bits; getCombinedBits reverses both. For example, 4294967301 splits into
                // highBits 1 and lowBits 5.
                long data = Long.parseLong(workString);
                this.highBits = (int) (data >> 32);
                this.lowBits = (int) data;
            } else if (i == 2) {
                workByte = list.get(2);
                workString = ByteFormatter.bytesToString(workByte, false);
                long data = Long.parseLong(workString);
                this.timestamp = DialogUtil.toMillis(data);
            } else if (i == 3) {
                workByte = list.get(3);
                workString = ByteFormatter.bytesToString(workByte, false);
                this.path = workString;
            }
        }
    }

    /**
     * Same positional layout as parseByteList, but the tokens are already Strings, and only the
     * name token is checked for null.
     */
    private void parseStringList(ArrayList<String> list) {
        if (list == null) {
            return;
        }

        int msize = list.size();
        for (int i = 0; i < msize; i++) {
            String workString = null;
            if (i == 0) {
                workString = list.get(0);
                if (workString != null) {
                    this.name = workString;
                }
            } else if (i == 1) {
                workString = list.get(1);
                long data = Long.parseLong(workString);
                this.highBits = (int) (data >> 32);
                this.lowBits = (int) data;
            } else if (i == 2) {
                workString = list.get(2);
                long data = Long.parseLong(workString);
                this.timestamp = DialogUtil.toMillis(data);
            } else if (i == 3) {
                workString = list.get(3);
                this.path = workString;
            }
        }
    }
}
