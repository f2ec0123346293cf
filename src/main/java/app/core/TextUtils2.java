/*
 * Static helpers with no shared state. They produce hex dumps of byte arrays, test for
 * null-or-empty and blank strings, and check version strings against a pattern. They parse
 * numbers, returning a default and logging the error through Logger2.d when parsing fails. They
 * also split a URL into scheme, host, port and file, and test for a MAC address.
 */
package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for basic String utilities
 *
 */
public class TextUtils2 {

    public static String toHexString(byte[] bytes) {
        return toHexStringLength(bytes, bytes.length);
    }

    /**
     * Each byte becomes two uppercase hex digits and a space, negative bytes included, and trim
     * drops the final space, so {10, -1} gives "0A FF". A limit of 0 gives "", and a limit above
     * bytes.length throws ArrayIndexOutOfBoundsException.
     */
    public static String toHexStringLength(byte[] bytes, int limit) {

        StringBuffer buffer = new StringBuffer();

        for (int n = 0; n < limit; n++) {

            buffer.append(String.format("%02X ", bytes[n]));

        }

        return buffer.toString().trim();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() <= 0;
    }

    public static boolean isVersion(String input) {

        if (input == null) {
            return false;
        }

        return Pattern.compile("([\\p{Digit}]+)(([.]?)([\\p{Digit}]+))(([.]?)([\\p{Digit}]+))(([.]?)([\\p{Digit}]+))?").matcher(input).matches();
    }

    public static double parseDoubleOr(String value, double defaultValue) {
        return parseDoubleWithRadix(value, defaultValue, 10);
    }

    /**
     * Radix 10 parses a decimal number ("1.5"); another radix parses a whole number in it. Null, an
     * empty string or a bad radix return defaultValue.
     */
    public static double parseDoubleWithRadix(String value, double defaultValue, int radix) {
        double intValue = defaultValue;
        try {
            intValue = radix == 10 ? Double.parseDouble(value) : Long.parseLong(value, radix);
        } catch (NumberFormatException | NullPointerException e) {
            Logger2.d(e.getMessage());
        }
        return intValue;
    }

    public static int parseIntOr(String value, int defaultValue) {
        return parseIntWithRadix(value, defaultValue, 10);
    }

    public static int parseIntWithRadix(String value, int defaultValue, int radix) {
        int intValue = defaultValue;
        try {
            // Integer.parseInt throws NumberFormatException for null, a bad radix or an
            // out-of-range value such as "2147483648", so each of these returns defaultValue;
            // parseLongWithRadix behaves the same way for long.
            intValue = Integer.parseInt(value, radix);
        } catch (NumberFormatException e) {
            Logger2.d(e.getMessage());
        }
        return intValue;
    }

    public static long parseLongOr(String value, long defaultValue) {
        return parseLongWithRadix(value, defaultValue, 10);
    }

    public static long parseLongWithRadix(String value, long defaultValue, int radix) {
        long longValue = defaultValue;
        try {
            longValue = Long.parseLong(value, radix);
        } catch (NumberFormatException e) {
            Logger2.d(e.getMessage());
        }
        return longValue;
    }

    /**
     * Split a URL into protocol, host, port, file
     */
    public static String[] splitUrl(String url) {

        String scheme = "";
        String host = "";
        String port = "";
        String file = "";

        // A null url gives four empty strings. Otherwise the scheme defaults to http, the file to
        // "/", and the port to 443 for https and 80 for anything else, so "h/x" gives {"http",
        // "h", "80", "/x"}.
        if (url != null) {

            int pos = url.indexOf("://");

            if (pos == -1) {
                scheme = "http";
            } else {
                scheme = url.substring(0, pos);
                url = url.substring(pos + 3);
            }

            pos = url.indexOf('/');

            if (pos == -1) {
                file = "/";
            } else {
                file = url.substring(pos);
                url = url.substring(0, pos);
            }

            pos = url.indexOf(':');

            if (pos == -1) {
                port = "https".equals(scheme) ? "443" : "80";
            } else {
                port = url.substring(pos + 1);
                url = url.substring(0, pos);
            }

            host = url;
        }

        return new String[]{scheme, host, port, file};
    }

    public static boolean isMacAddress(String mac_addr)
    {
        final String regex = "^([a-fA-F0-9]{2}[:-]){5}[a-fA-F0-9]{2}$";
        final Pattern pattern = Pattern.compile(regex);

        final Matcher matcher = pattern.matcher(mac_addr);

        // find still needs the whole string to match because of ^ and $. Each separator is chosen
        // on its own, so "01:23-45:67-89:ab" passes, and a null argument throws
        // NullPointerException.
        return matcher.find();
    }
}
