package app.core;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class HeaderElementParser implements HeaderParser {

    /** A default instance of this class, for use as default or fallback. */
    @Deprecated
    public final static HeaderElementParser legacyInstance =
        new HeaderElementParser();

    /** A default instance of this class, for use as default or fallback. */
    public final static HeaderElementParser defaultInstance =
        new HeaderElementParser();

    private final static char PARAM_DELIMITER = ';';
    private final static char ELEM_DELIMITER = ',';
    private static final BitSet ALL_DELIMITERS = TokenParser.createBitSet(PARAM_DELIMITER, ELEM_DELIMITER, '=');
    private static final BitSet ALL_VALUE_DELIMITERS = TokenParser.createBitSet(PARAM_DELIMITER, ELEM_DELIMITER);

    // public default constructor
    public HeaderElementParser() {
        super();
    }
    
    private final TokenParser tokenParser = TokenParser.DEFAULT;

    public static MenuNode[] parseElementsFromString(final String buffer, final HeaderParser parser) throws ParseException {
        Args.notNull(buffer, "Value");
        CharBuffer2 sbuffer = new CharBuffer2(buffer.length());
        sbuffer.append(buffer);
        ParserCursor cursor = new ParserCursor(0, buffer.length());
        return (parser != null ? parser : defaultInstance).parseHeaderElements(sbuffer, cursor);
    }

    public static MenuNode parseElementFromString(final String buffer, final HeaderParser parser) throws ParseException {
        Args.notNull(buffer, "Value");
        CharBuffer2 sbuffer = new CharBuffer2(buffer.length());
        sbuffer.append(buffer);
        ParserCursor cursor = new ParserCursor(0, buffer.length());
        return (parser != null ? parser : defaultInstance).parseHeaderElement(sbuffer, cursor);
    }

    public static NameValuePair parseNameValueFromString(final String buffer, final HeaderParser parser) throws ParseException {
        Args.notNull(buffer, "Value");
        CharBuffer2 sbuffer = new CharBuffer2(buffer.length());
        sbuffer.append(buffer);
        ParserCursor cursor = new ParserCursor(0, buffer.length());
        return (parser != null ? parser : defaultInstance).parseNameValuePair(sbuffer, cursor);
    }

    public static NameValuePair[] parseParametersFromString(final String buffer, final HeaderParser parser) throws ParseException {
        Args.notNull(buffer, "Value");
        CharBuffer2 sbuffer = new CharBuffer2(buffer.length());
        sbuffer.append(buffer);
        ParserCursor cursor = new ParserCursor(0, buffer.length());
        return (parser != null ? parser : defaultInstance).parseParameters(sbuffer, cursor);
    }

    @Override
    public MenuNode parseHeaderElement(final CharBuffer2 buffer, final ParserCursor cursor) {

        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");
        
        final NameValuePair nvp =  parseNameValuePair(buffer, cursor);
        NameValuePair[] params = null;
        if (!cursor.atEnd()) {
            final char ch = buffer.charAt(cursor.getPos() - 1);
            if (ch != ELEM_DELIMITER) {
                params = parseParameters(buffer, cursor);
            }
        }
        return createElement(nvp.getName(), nvp.getValue(), params);
    }

    @Override
    public NameValuePair parseNameValuePair(final CharBuffer2 buffer, final ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        final String name = tokenParser.parseToken(buffer, cursor, ALL_DELIMITERS);
        
        if (cursor.atEnd()) {
            return new NameValuePair2(name, null);
        }
        final int valueDelim = buffer.charAt(cursor.getPos());
        cursor.updatePos(cursor.getPos() + 1);
        if (valueDelim != '=') {
            return createNameValuePair(name, null);
        }
        final String value = tokenParser.parseValue(buffer, cursor, ALL_VALUE_DELIMITERS);

        if (!cursor.atEnd()) {
            cursor.updatePos(cursor.getPos() + 1);
        }
        return createNameValuePair(name, value);
    }

    @Override
    public MenuNode[] parseHeaderElements(final CharBuffer2 buffer, final ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        final List<MenuNode> elements = new ArrayList<>();
        while (!cursor.atEnd()) {
            final MenuNode element = parseHeaderElement(buffer, cursor);
            if (!(element.getName().isEmpty() && element.getValue() == null)) {
                elements.add(element);
            }
        }
        return elements.toArray(new MenuNode[elements.size()]);
    }

    @Override
    public NameValuePair[] parseParameters(final CharBuffer2 buffer, final ParserCursor cursor) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        tokenParser.skipWhitespace(buffer, cursor);

        final List<NameValuePair> params = new ArrayList<>();
        while (!cursor.atEnd()) {
            final NameValuePair param = parseNameValuePair(buffer, cursor);
            params.add(param);
            char ch = buffer.charAt(cursor.getPos() - 1);
            if (ch == ELEM_DELIMITER) {
                break;
            }
        }
        return params.toArray(new NameValuePair[params.size()]);
    }

    /**
     * Creates an instance of {@link MenuNode}.
     *
     * Called from {@link #parseHeaderElement(CharBuffer2,ParserCursor)}.
     *
     * This method can be overridden to return a custom implementation of
     * {@link MenuNode}.
     *
     * @param name the name of the element, cannot be {@code null}
     * @param value the value of the element, possibly {@code null}
     * @param parameters the array of {@link NameValuePair} parameters of the element,
     * possibly {@code null}
     *
     * @return an instance of {@link MenuNode}.
     */
    protected MenuNode createElement(
            final String name, final String value, final NameValuePair[] parameters) {
        return new BasicHeaderElement(name, value, parameters);
    }

    /**
     * Creates an instance of {@link NameValuePair}.
     *
     * Called from
     * {@link #parseNameValuePair(CharBuffer2, ParserCursor)}.
     *
     * This method can be overridden to return a custom implementation of
     * {@link NameValuePair}.
     *
     * @param name the name of the pair, cannot be {@code null}
     * @param value the value of the pair, possibly {@code null}
     *
     * @return instance of {@link NameValuePair}.
     */
    protected NameValuePair createNameValuePair(final String name, final String value) {
        return new NameValuePair2(name, value);
    }

    /**
     * Parses a name-value pair whose name ends at '=' or at any of the
     * given separator characters.
     *
     * @param buffer the buffer to parse tokens from.
     * @param cursor current parsing position.
     * @param separators an ordered list of chars that mark the end of the
     * name. May be null, if separators are not relevant.
     *
     * @return {@link NameValuePair}.
     *
     * @deprecated use {{@link #parseNameValuePair(CharBuffer2, ParserCursor)}.
     */
    @Deprecated
    public NameValuePair parseNameValuePairWithDelimiters(
            final CharBuffer2 buffer,
            final ParserCursor cursor,
            final char[] separators) {

        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        BitSet delimSet = new BitSet();
        if (separators != null) {
            for (final char separator : separators) {
                delimSet.set(separator);
            }
        }
        delimSet.set('=');

        final String name = tokenParser.parseToken(buffer, cursor, delimSet);

        if (cursor.atEnd()) {
            return new NameValuePair2(name, null); // Does not contain a delimiter
        }

        int valueDelim = buffer.charAt(cursor.getPos());
        cursor.updatePos(cursor.getPos() + 1);
        if (valueDelim != '=') {
            return createNameValuePair(name, null);
        }

        delimSet.clear('=');
        final String value = tokenParser.parseValue(buffer, cursor, delimSet);

        if (!cursor.atEnd()) {
            cursor.updatePos(cursor.getPos() + 1);
        }

        return createNameValuePair(name, value);
    }

}
