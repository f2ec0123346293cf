package app.core;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Two charset lookups that differ only in how an unsupported name is reported: a throws, b returns
 * null.
 */
public class CharsetUtils {
    /**
     * Creates a Charset for the given Character Set Name, or null if the
     * Character Set Name passed in is null. If the Character Set Name is not supported
     * by the current VM, a <code>UnsupportedEncodingException</code> is
     * thrown.
     * 
     * @param charsetName The Character Set Name to create a Charset for
     * @return The Charset for the given Character Set Name, null if the
     *         Character Set Name is <code>null</code>
     * @throws UnsupportedEncodingException If the named character encoding is
     *         not supported
     */
    public static Charset a(
            final String charsetName) throws UnsupportedEncodingException {
        Charset charset = null;
        if (charsetName != null) {
            try {
                // Charset.forName also throws IllegalCharsetNameException for a malformed name.
                // That exception is not caught here or in b.
                charset = Charset.forName(charsetName);
            } catch (final UnsupportedCharsetException ex) {
                // The unchecked exception becomes the checked UnsupportedEncodingException, with
                // the name as its message.
                throw new UnsupportedEncodingException(charsetName);
            }
        }
        return charset;
    }

    /**
     * Creates a Charset for the given Character Set Name, or null if the
     * Character Set Name passed in is null or the Character Set Name is not supported
     * by the current VM.
     *
     * @param charsetName The Character Set Name to create a Charset for
     * @return The Charset for the given Character Set Name, null if the
     *         Character Set Name is <code>null</code> or unsupported
     */
    public static Charset b(
            final String charsetName) {
        Charset charset = null;
        if (charsetName != null) {
            try {
                // An unsupported name is swallowed and returns null, the same as a null name, so
                // callers cannot tell the two apart.
                charset = Charset.forName(charsetName);
            } catch (final UnsupportedCharsetException ex) {
            }
        }
        return charset;
    }
}
