package app.core;

/**
 * Sorts typed characters: a special one (not a letter or digit) ends a word, after which the
 * input field starts afresh.
 */
public final class CharClassifier {
    public static final CharClassifier instance = new CharClassifier();

    private CharClassifier() {
    }

    public boolean isSpecial(char c) {
        return !Character.isLetterOrDigit(c);
    }
}
