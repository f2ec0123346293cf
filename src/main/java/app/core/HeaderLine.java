/*
 * Splits a raw header line held in a CharBuffer2 at the colon found by indexOf into a non-empty
 * name and a value. The value starts just past the colon. getElements hands the same buffer to
 * HeaderElementParser, starting at that offset. The constructor throws HeaderParseException when
 * there is no colon or the name is empty.
 */
package app.core;

import java.io.Serializable;

public class HeaderLine implements Provider, Cloneable, Serializable {

    private static final long serialVersionUID = -2768352615787625448L;

    /**
     * The buffer containing the entire header line.
     */
    private final CharBuffer2 buffer;

    private final String name;
    /**
     * Offset just past the colon; getValue, getElements and getCount all start from it.
     */
    private final int valuePos;

    public HeaderLine(final CharBuffer2 buffer) throws HeaderParseException {
        super();
        Checks.notNull(buffer, "Char array buffer");
        // For "Host: x" the colon is at 4, so the name is "Host" and valuePos is 5.
        final int colon = buffer.indexOf(':');
        if (colon == -1) {
            throw new HeaderParseException("Invalid header: " + buffer.toString());
        }
        final String s = buffer.substring(0, colon);
        // A line such as ":x" has a colon but an empty name, so it is rejected like a line with no
        // colon.
        if (s.isEmpty()) {
            throw new HeaderParseException("Invalid header: " + buffer.toString());
        }
        this.buffer = buffer;
        this.name = s;
        this.valuePos = colon + 1;
    }

    @Override
    public MenuNode[] getElements() throws HeaderParseException {

        // The cursor spans the whole buffer but starts at valuePos, so the parser skips the name
        // and colon.
        final TextCursor cursor = new TextCursor(0, buffer.length());
        cursor.setPosition(this.valuePos);
        return HeaderElementParser.defaultInstance.parseHeaderElements(this.buffer, cursor);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one, so the clone shares the same buffer.
        return super.clone();
    }

    @Override
    public int getCount() {
        // Returns the value's start offset, for example 5 for "Host: x".
        return valuePos;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        // The value is not trimmed, so "Host: x" gives " x" with its leading space.
        return this.buffer.substring(valuePos, buffer.length());
    }

    @Override
    public CharBuffer2 getOptions() {
        return this.buffer;
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }

}
