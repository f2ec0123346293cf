package control;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The tokens of a text split at any of the delimiter characters; empty tokens are skipped.
 */
public class StrTokenEx {
    private final ArrayList<String> tokens = new ArrayList<String>();

    public StrTokenEx(String text, String delimiters) {
        StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
        while (tokenizer.hasMoreTokens()) {
            tokens.add(tokenizer.nextToken());
        }
    }

    public int getSize() {
        return tokens.size();
    }

    public String at(int index) {
        return tokens.get(index);
    }
}
