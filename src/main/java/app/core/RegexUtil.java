package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small regular-expression helpers: a whole-or-part match against one pattern, and reading the
 * value after a key in "KEY=value;" text.
 */
public class RegexUtil {
    private final Pattern pattern;

    public RegexUtil(String regex) {
        pattern = Pattern.compile(regex);
    }

    /** True when the pattern is found anywhere in the text; a null text never matches. */
    public boolean matches(String text) {
        return text != null && pattern.matcher(text).find();
    }

    /**
     * The first group of key followed by suffix in text, e.g. group("STATUS=1;", "STATUS",
     * "=(.+?);") gives "1"; null when text is null or holds no such key.
     */
    public static String group(String text, String key, String suffix) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(Pattern.quote(key) + suffix).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
