/*
 * Gives one locale-list API across Android releases by hiding the real list behind
 * LocaleListInterface. From API 24 the factories wrap a platform LocaleList in WrappedLocaleList;
 * on older releases they build a LegacyLocaleList over a Locale array. Each instance method just
 * forwards to that inner list. Api21Impl and Api24Impl hold the calls needing newer platform APIs.
 * Api21Impl also holds a fallback language-and-script match used when FeatureCheck reports the
 * platform matcher unsupported.
 */
package app.core;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.IntRange;
import androidx.annotation.OptIn;

public final class LocaleListCompat {
    /**
     * Built once at class load from a zero-length array; getEmptyLocaleList returns this same
     * instance, including for null or empty tag strings.
     */
    private static final LocaleListCompat EMPTY = forLocales(new Locale[0]);
    private final LocaleListInterface mLocaleList;

    @RequiresApi(21)
    static class Api21Impl {
        /**
         * These two pseudo-locales are excluded from the legacy fuzzy match below; they match only
         * a locale equal to themselves, through the equals check.
         */
        private static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

        private Api21Impl() {
        }

        @PropertyAccessorMarker
        static Locale forLanguageTag(String str) {
            return Locale.forLanguageTag(str);
        }

        /**
         * Linear scan using Locale.equals, so a pseudo-locale with any extra field, such as a
         * variant, is not treated as one.
         */
        private static boolean isPseudoLocale(Locale locale) {
            for (Locale pseudoLocale : PSEUDO_LOCALES) {
                if (pseudoLocale.equals(locale)) {
                    return true;
                }
            }
            return false;
        }

        @PropertyAccessorMarker
        static boolean matchesLanguageAndScriptLegacy(@NonNull Locale locale, @NonNull Locale locale2) {
            if (locale.equals(locale2)) {
                return true;
            }
            if (!locale.getLanguage().equals(locale2.getLanguage())) {
                return false;
            }
            if (!isPseudoLocale(locale) && !isPseudoLocale(locale2)) {
                String script = LocaleUtils.getScript(locale);
                if (script.isEmpty()) {
                    String country = locale.getCountry();
                    return country.isEmpty() || country.equals(locale2.getCountry());
                }
                return script.equals(LocaleUtils.getScript(locale2));
            } else {
                return false;
            }
        }
    }

    @RequiresApi(24)
    static class Api24Impl {
        private Api24Impl() {
        }

        @PropertyAccessorMarker
        static LocaleList create(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        @PropertyAccessorMarker
        static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        @PropertyAccessorMarker
        static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    private LocaleListCompat(LocaleListInterface localeListInterface) {
        this.mLocaleList = localeListInterface;
    }

    @NonNull
    public static LocaleListCompat forLocales(@NonNull Locale... localeArr) {
        // The release check picks the backing list: a platform LocaleList from API 24, a
        // LegacyLocaleList over the given array before that.
        return Build.VERSION.SDK_INT >= 24 ? wrap(Api24Impl.create(localeArr)) : new LocaleListCompat(new LegacyLocaleList(localeArr));
    }

    /**
     * Splits on "-" if present, otherwise on "_", and fills language, country and variant in that
     * order. For example, "en-US" becomes Locale("en", "US"), while "sr_RS_LATN" gives language
     * sr, country RS and variant LATN.
     */
    static Locale parseLocale(String str) {
        if (str.contains("-")) {
            String[] split = str.split("-", -1);
            if (split.length > 2) {
                return new Locale(split[0], split[1], split[2]);
            }
            if (split.length > 1) {
                return new Locale(split[0], split[1]);
            }
            if (split.length == 1) {
                return new Locale(split[0]);
            }
        } else if (!str.contains("_")) {
            return new Locale(str);
        } else {
            String[] split2 = str.split("_", -1);
            if (split2.length > 2) {
                return new Locale(split2[0], split2[1], split2[2]);
            }
            if (split2.length > 1) {
                return new Locale(split2[0], split2[1]);
            }
            if (split2.length == 1) {
                return new Locale(split2[0]);
            }
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + str + "]");
    }

    @NonNull
    public static LocaleListCompat forLanguageTags(@Nullable String str) {
        if (str == null || str.isEmpty()) {
            return getEmptyLocaleList();
        }
        // Each comma-separated entry becomes one Locale, in the same order. From API 21
        // Locale.forLanguageTag parses it, and parseLocale handles older releases.
        String[] split = str.split(",", -1);
        int length = split.length;
        Locale[] localeArr = new Locale[length];
        for (int i = 0; i < length; i++) {
            localeArr[i] = Build.VERSION.SDK_INT >= 21 ? Api21Impl.forLanguageTag(split[i]) : parseLocale(split[i]);
        }
        return forLocales(localeArr);
    }

    @Size(min = 1)
    @NonNull
    public static LocaleListCompat getAdjustedDefault() {
        // Before API 24 the result always holds exactly one locale, Locale.getDefault().
        return Build.VERSION.SDK_INT >= 24 ? wrap(Api24Impl.getAdjustedDefault()) : forLocales(Locale.getDefault());
    }

    @Size(min = 1)
    @NonNull
    public static LocaleListCompat getDefault() {
        // Same fallback as getAdjustedDefault: below API 24 only the single JVM default locale is
        // returned.
        return Build.VERSION.SDK_INT >= 24 ? wrap(Api24Impl.getDefault()) : forLocales(Locale.getDefault());
    }

    @NonNull
    public static LocaleListCompat getEmptyLocaleList() {
        return EMPTY;
    }

    @OptIn(markerClass = FeatureCheck.FeatureMarker.class)
    @RequiresApi(21)
    public static boolean matchesLanguageAndScript(@NonNull Locale locale, @NonNull Locale locale2) {
        // Uses the platform LocaleList matcher when FeatureCheck allows it, otherwise the rules in
        // Api21Impl.matchesLanguageAndScriptLegacy.
        return FeatureCheck.isSupported() ? LocaleList.matchesLanguageAndScript(locale, locale2) : Api21Impl.matchesLanguageAndScriptLegacy(locale, locale2);
    }

    @RequiresApi(24)
    @NonNull
    public static LocaleListCompat wrap(@NonNull LocaleList localeList) {
        return new LocaleListCompat(new WrappedLocaleList(localeList));
    }

    @Nullable
    public Locale get(int i) {
        return this.mLocaleList.get(i);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode both defer to the inner list, so two compat objects are equal
        // exactly when their wrapped lists are.
        return (obj instanceof LocaleListCompat) && this.mLocaleList.equals(((LocaleListCompat) obj).mLocaleList);
    }

    @Nullable
    public Locale getFirstMatch(@NonNull String[] strArr) {
        return this.mLocaleList.getFirstMatch(strArr);
    }

    @Override
    public int hashCode() {
        return this.mLocaleList.hashCode();
    }

    @IntRange(from = -1)
    public int indexOf(@Nullable Locale locale) {
        return this.mLocaleList.indexOf(locale);
    }

    public boolean isEmpty() {
        return this.mLocaleList.isEmpty();
    }

    @IntRange(from = 0)
    public int size() {
        return this.mLocaleList.size();
    }

    @NonNull
    public String toLanguageTags() {
        return this.mLocaleList.toLanguageTags();
    }

    @Override
    @NonNull
    public String toString() {
        return this.mLocaleList.toString();
    }

    @Deprecated
    @RequiresApi(24)
    public static LocaleListCompat wrapObject(Object obj) {
        // Casts directly, so an argument that is not a LocaleList throws ClassCastException.
        return wrap((LocaleList) obj);
    }

    @Nullable
    public Object unwrap() {
        return this.mLocaleList.unwrap();
    }
}
