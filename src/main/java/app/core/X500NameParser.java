/*
 * Finds the value of one attribute in the RFC 2253 form of an X.500 principal name. findValue
 * walks the name as type=value pairs. It reads each type with readKeyword and picks one of three
 * value readers by the value's first character. It returns the first value whose type matches,
 * ignoring case. The helpers share the cursor fields and the chars buffer: each reader findValue
 * calls starts at pos and leaves pos just past what it used, unescaping into chars in place.
 * Structural errors raise IllegalStateException.
 */
package app.core;

import javax.security.auth.x500.X500Principal;

final class X500NameParser {
    private final String dn;
    private final int length;
    /**
     * Shared cursor: pos is the read index, begin and end bound the current token, with end also
     * the write index while unescaping, and mark holds where a run of spaces began.
     */
    private int pos, begin, end, mark;

    /**
     * Working copy of dn that the value readers overwrite, which is why findValue copies it again
     * on every call.
     */
    private char[] chars;

    X500NameParser(X500Principal principal) {
        this.dn = principal.getName("RFC2253");
        this.length = dn.length();
    }

    /** Searches for an AVA with the specified name. */
    public String findValue(String attrId) {
        // Reset all indices.
        pos = 0;
        begin = 0;
        end = 0;
        mark = 0;

        // Initialize buffer.
        chars = dn.toCharArray();

        // Find first keyword.
        String nextKeyword = readKeyword();

        if (nextKeyword == null) {
            return null; // Has no AVAs
        }

        for (; ; ) {
            String value;
            // A type followed by nothing, as in "CN=", ends the search with null, even when that
            // type is the one asked for.
            if (pos == length) {
                return null;
            }

            switch (chars[pos]) {
                case '"':
                    value = readQuotedValue();
                    break;

                case '#':
                    value = readHexValue();
                    break;

                // A separator right after '=' gives an empty value: "CN=,O=x" yields "" for CN.
                case '+':
                case ',':
                case ';':
                    // empty string value
                    value = "";
                    break;

                default:
                    value = readUnquotedValue();
                    break;
            }

            // The first match wins: for "CN=a,CN=b", a lookup of "cn" returns "a".
            if (attrId.equalsIgnoreCase(nextKeyword)) {
                return value;
            } else if (pos >= length) {
                return null;
            } else if (chars[pos] == ',' || chars[pos] == ';' || chars[pos] == '+') {
                pos++;
                nextKeyword = readKeyword();

                if (nextKeyword == null) {
                    // A separator must be followed by another attribute
                    throw new IllegalStateException("Malformed DN: " + dn);
                }
            } else {
                throw new IllegalStateException("Malformed DN: " + dn);
            }
        }
    }

    /**
     * Attributetype = (ALPHA ALNUM*) / OID OID = (DIGIT+) *("." DIGIT+)
     */
    private String readKeyword() {

        // Reads one attribute type up to '=' and leaves pos on the first non-space character of
        // its value. It returns null only when nothing but spaces remains.
        while (pos < length && chars[pos] == ' ') {
            pos++;
        }
        if (pos == length) {
            return null; // trailing spaces
        }

        begin = pos;

        do {
            pos++;
        } while (pos < length && chars[pos] != '=' && chars[pos] != ' ');

        if (pos >= length) {
            // unexpected end of attribute type
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        end = pos;

        if (chars[pos] == ' ') {
            while (pos < length && chars[pos] != '=' && chars[pos] == ' ') {
                pos++;
            }

            if (chars[pos] != '=' || pos == length) {
                // unexpected end of attribute type
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }

        pos++; // skip '='

        // Each keyword must have a value (possibly empty).
        while (pos < length && chars[pos] == ' ') {
            pos++;
        }

        if ((end - begin) > 4 && (chars[begin + 3] == '.') &&
                (chars[begin] | 0x20) == 'o' &&
                ((chars[begin + 1] | 0x20) == 'i') &&
                ((chars[begin + 2] | 0x20) == 'd')) {
            begin += 4;
        }

        return new String(chars, begin, end - begin);
    }

    /**
     * Starts at the opening quote. Characters are copied down to index end, which never passes
     * pos, so the unescaped text reuses the buffer: "a\,b" in quotes becomes a,b.
     */
    private String readQuotedValue() {
        pos++; // skip '"'
        begin = pos;
        end = begin;

        for (; ; ) {
            if (pos == length) {
                // unexpected end of attribute value
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }

            switch (chars[pos]) {
                case '\\':
                    // readEscapedChar leaves pos on the last character of the escape, so the
                    // shared pos++ below moves past it.
                    chars[end] = readEscapedChar();
                    break;

                case '"':
                    do {
                        pos++;
                    } while (pos < length && chars[pos] == ' ');

                    return new String(chars, begin, end - begin);

                default:
                    chars[end] = chars[pos];
                    break;
            }

            pos++;
            end++;
        }
    }

    /**
     * Stops at an unescaped ',', ';' or '+' and leaves pos on it for findValue.
     */
    private String readUnquotedValue() {
        end = begin = pos;

        scanloop:
        for (; ; ) {
            if (pos >= length) {
                break;
            }

            switch (chars[pos]) {
                case '\\':
                    chars[end++] = readEscapedChar();
                    break;
                case ';':
                case ',':
                case '+':
                    break scanloop;
                case ' ':
                    // mark is where this run of spaces starts in the output, and the value is cut
                    // there if the run ends it: "a b  ," gives "a b". An escaped space does not
                    // set mark, so "a\ " keeps its space.
                    mark = end;
                    pos++;
                    chars[end++] = ' ';

                    while (pos < length && chars[pos] == ' ') {
                        chars[end++] = ' ';
                        pos++;
                    }

                    if (pos == length || chars[pos] == ',' || chars[pos] == '+'
                            || chars[pos] == ';') {
                        // trailing spaces are not part of the value
                        return new String(chars, begin, mark - begin);
                    }
                    // continue skips the pos++ at the end of the loop, because the space loop
                    // already left pos on the next unread character.
                    continue;
                default:
                    chars[end++] = chars[pos];
                    break;
            }

            pos++;
        }

        return new String(chars, begin, end - begin);
    }

    /**
     * Returns the '#'-prefixed text itself, with A-F lowercased in place: "#04AB" gives "#04ab".
     */
    private String readHexValue() {
        if (pos + 4 >= length) {
            // unexpected end of attribute value
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        begin = pos;

        loop:
        do {
            pos++;

            if (pos == length) {
                end = pos;
                break;
            }

            switch (chars[pos]) {
                case ',':
                case '+':
                case ';':
                    end = pos;
                    break loop;
                case ' ':
                    end = pos;
                    pos++;

                    while (pos < length && chars[pos] == ' ') {
                        pos++;
                    }
                    break loop;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    chars[pos] = (char) (chars[pos] + ('a' - 'A'));
                    break;
                default:
                    break;
            }
        } while (true);

        // end - begin counts the '#': "#0403" gives 5 and passes, while "#040" gives 4 and fails.
        if (((end - begin) < 5)
                || ((end - begin) & 1) != 1) {
            // '#' must be followed by at least four hex digits, an even number of them
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        // Decoding each pair through readHexPair makes any non-hex digit throw; the method returns
        // the text, not these bytes.
        byte[] encoded = new byte[(end - begin - 1) / 2];

        for (int i = 0, p = begin + 1; i < encoded.length; p += 2, i++) {
            encoded[i] = (byte) readHexPair(p);
        }

        return new String(chars, begin, end - begin);
    }

    /**
     * Called with pos on a backslash. The listed specials are returned as they stand; anything
     * else must begin a hex escape, so "\2C" yields ','.
     */
    private char readEscapedChar() {
        pos++;

        if (pos == length) {
            // unexpected end of string
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        char ch = chars[pos];

        switch (ch) {
            case ',':
            case '=':
            case '+':
            case '<':
            case '>':
            case '#':
            case ';':
            case '\\':
            case '\"':
            case ' ':
            case '*':
            case '_':
            case '%':
                return ch;
            default:
                return readUtf8Escape();
        }
    }

    /**
     * pos is on the first hex digit of the lead byte. Its high bits give 1, 2 or 3 continuation
     * bytes, each a further \XX of the form 10xxxxxx; otherwise '?' is returned. For example,
     * \C3\A9: 0xC3 gives count 1 and bits 0x03, then 0xA9 adds 0x29, and (3 << 6) + 41 = 233, 'é'.
     */
    private char readUtf8Escape() {
        int b0 = readHexPair(pos);
        pos++;

        if (b0 < 0x80) {
            return (char) b0;
        } else if (b0 >= 0xc0 && b0 <= 0xf7) {
            int count, b;
            if (b0 <= 0xdf) {
                count = 1;
                b = b0 & 0x1f;
            } else if (b0 <= 0xef) {
                count = 2;
                b = b0 & 0x0f;
            } else {
                count = 3;
                b = b0 & 0x07;
            }

            for (int i = 0; i < count; i++) {
                pos++;
                if (pos == length || chars[pos] != '\\') {
                    return '?';
                }

                pos++;

                b0 = readHexPair(pos);
                pos++;

                if ((b0 & 0xc0) != 0x80) {
                    return '?';
                }

                b = (b << 6) + (b0 & 0x3f);
            }

            return (char) b;
        } else return '?';
    }

    /**
     * Decodes the two hex digits at the given index, in either case, without moving the cursor:
     * "3a" gives 3 * 16 + 10 = 58.
     */
    private int readHexPair(int pos) {

        if (pos + 1 >= length) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        int b1;

        if (chars[pos] >= '0' && chars[pos] <= '9') {
            b1 = chars[pos] - '0';
        } else if (chars[pos] >= 'a' && chars[pos] <= 'f') {
            b1 = chars[pos] - 'a' + 10;
        } else if (chars[pos] >= 'A' && chars[pos] <= 'F') {
            b1 = chars[pos] - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        int b2;
        if (chars[pos + 1] >= '0' && chars[pos + 1] <= '9') {
            b2 = chars[pos + 1] - '0';
        } else if (chars[pos + 1] >= 'a' && chars[pos + 1] <= 'f') {
            b2 = chars[pos + 1] - 'a' + 10;
        } else if (chars[pos + 1] >= 'A' && chars[pos + 1] <= 'F') {
            b2 = chars[pos + 1] - 'A' + 10;
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }

        return (b1 << 4) + b2;
    }
}
